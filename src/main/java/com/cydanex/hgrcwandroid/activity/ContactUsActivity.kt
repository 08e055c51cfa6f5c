/*
 * Shows the exclusive customer-service contact screen: onCreate binds the views, then asks
 * ContactUsPresenter for the service profile and the contact list, and the two success callbacks
 * fill the views and attach click handlers. Tapping the WeChat row copies the WeChat number to the
 * clipboard and offers to open WeChat. Tapping either phone number or the phone row stores the
 * chosen number in callPhone and shows a confirm dialog. Confirming dials at once if CALL_PHONE is
 * held; otherwise it requests the permission, and EasyPermissions later reruns the annotated
 * callPhone(). Because callPhone is shared between the click handlers, the dialog and the dial
 * call, it must be set before showCallPhoneDialog runs.
 */
package com.cydanex.hgrcwandroid.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.bean.ContactsModel
import com.cydanex.hgrcwandroid.bean.OnlineServiceModel
import com.cydanex.hgrcwandroid.presenter.ContactUsPresenter
import com.cydanex.hgrcwandroid.util.HGToast
import com.cydanex.hgrcwandroid.util.ImageUtils
import com.cydanex.hgrcwandroid.view.MyCornerImageView
import com.cydanex.hgrcwandroid.view.OnMultiClickListener
import com.jaeger.library.StatusBarUtil

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class ContactUsActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks,
    ContactUsPresenter.IContactUsView {
    private lateinit var headIv: MyCornerImageView
    private lateinit var nameTv: TextView
    private lateinit var wechatLayout: LinearLayout
    private lateinit var phoneLayout: LinearLayout
    private lateinit var phone1Tv: TextView
    private lateinit var phone2Tv: TextView
    private lateinit var workTimeTv: TextView
    private val mPresenter by lazy { ContactUsPresenter(this) }

    /**
     * Number that callPhone() dials; each phone click sets it, and cancelling a dialog clears it
     * to an empty string.
     */
    private var callPhone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
        StatusBarUtil.setLightMode(this)
        setTitle("专属客服")
        canBack()
        initViews()
        // Both loads stay after initViews because the success callbacks write to the lateinit
        // views, which throw if they are read before assignment.
        mPresenter.loadServiceData()
        mPresenter.loadContactsData()
    }

    private fun initViews() {
        headIv = findViewById(R.id.iv_head)
        nameTv = findViewById(R.id.tv_name)
        wechatLayout = findViewById(R.id.layout_wechat)
        phoneLayout = findViewById(R.id.layout_phone)
        phone1Tv = findViewById(R.id.tv_phone_1)
        phone2Tv = findViewById(R.id.tv_phone_2)
        workTimeTv = findViewById(R.id.tv_work_time)
    }

    override fun loadServiceSuccess(onlineService: OnlineServiceModel) {
        ImageUtils.loadImageFromNetWithCircle(
            this, onlineService.qqimg, R.drawable.home_default_people, headIv
        )
        nameTv.text = onlineService.name

        wechatLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // 复制微信号到剪切板
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText(null, onlineService.number))
                AlertDialog.Builder(this@ContactUsActivity)
                    .setTitle("提示")
                    .setMessage("微信号已复制到剪切板，请在微信中添加好友")
                    .setPositiveButton("打开微信") { di, _ ->
                        val intent = Intent(Intent.ACTION_MAIN)
                        // The explicit component targets WeChat's launcher activity by package and
                        // class name instead of resolving an implicit intent.
                        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                        intent.addCategory(Intent.CATEGORY_LAUNCHER)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.component = cmp
                        startActivity(intent)
                        di.dismiss()
                    }
                    .setNegativeButton("取消") { di, _ ->
                        callPhone = ""
                        di.dismiss()
                    }
                    .show()
            }
        })

        phoneLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // The phone row dials the profile's hand field, not one of the numbers from the
                // contact list.
                callPhone = onlineService.hand
                showCallPhoneDialog()
            }
        })
    }

    override fun loadContactsSuccess(contacts: ContactsModel) {
        // Expects datas to hold at least three entries: 0 and 1 are phone numbers and 2 is the
        // work hours; a shorter list throws IndexOutOfBoundsException.
        phone1Tv.text = contacts.datas[0]
        phone2Tv.text = contacts.datas[1]
        // For example, datas[2] = "9:00-18:00" displays "工作时间：9:00-18:00".
        workTimeTv.text = String.format("工作时间：%s", contacts.datas[2])

        phone1Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Reads the displayed text at click time, so the number dialled is whatever the
                // TextView currently shows.
                callPhone = phone1Tv.text.toString()
                showCallPhoneDialog()
            }
        })

        phone2Tv.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                callPhone = phone2Tv.text.toString()
                showCallPhoneDialog()
            }
        })
    }

    private fun showCallPhoneDialog() {
        AlertDialog.Builder(this)
            .setTitle("拨打电话")
            .setMessage(callPhone)
            .setPositiveButton("确定") { di, _ ->
                if (EasyPermissions.hasPermissions(this, *permissions)) {
                    // The parentheses select the method; Kotlin lets the callPhone property and
                    // the callPhone() function share a name.
                    callPhone()
                } else {
                    // If the user grants the request, EasyPermissions invokes the method annotated
                    // with this request code, which dials the number still stored in callPhone.
                    EasyPermissions.requestPermissions(
                        this, "",
                        PERMISSION_CALL_PHONE_CODE,
                        *permissions
                    )
                }
                // The dialog closes on both paths, whether the call is placed or permission is
                // requested.
                di.dismiss()
            }
            .setNegativeButton("取消") { di, _ ->
                callPhone = ""
                di.dismiss()
            }
            .show()
    }

    /**
     * EasyPermissions finds this method by its request code and invokes it reflectively once every
     * permission for that code is granted. That is why it takes no arguments and reads the number
     * from the field.
     */
    @AfterPermissionGranted(PERMISSION_CALL_PHONE_CODE)
    private fun callPhone() {
        // ACTION_CALL places the call straight away instead of opening the dialer, which is why
        // CALL_PHONE is required; for example, callPhone "123" becomes the URI "tel:123".
        startActivity(Intent("android.intent.action.CALL", Uri.parse(String.format("tel:%s", callPhone))))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which dispatches it to onPermissionsGranted or
        // onPermissionsDenied and to the annotated callPhone().
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onClick(v: View) {

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            // The settings dialog appears only when a denial counts as permanent; any other denial
            // just leaves the screen as it is.
            PERMISSION_CALL_PHONE_CODE -> if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("此功能需要拨打电话权限，请在设置中修改权限，以便正常使用呼叫功能")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .build()
                    .show()
            }
        }
    }

    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        // Always returning false means EasyPermissions requests the permission without showing its
        // own rationale dialog, and it treats a denial as permanent, so the settings dialog is
        // shown.
        return false
    }

    override fun interactionFailed(msg: String?) {
        // A null message is dropped and no toast appears.
        if (msg != null) {
            HGToast.makeText(this, msg, 0).show()
        }
    }

    companion object {
        private const val PERMISSION_CALL_PHONE_CODE = 1000

        private val permissions = arrayOf(
            Manifest.permission.CALL_PHONE
        )

        @JvmStatic
        fun show(ctx: Context) {
            // Starts the screen with no extras, because all of its content comes from the
            // presenter.
            ctx.startActivity(Intent(ctx, ContactUsActivity::class.java))
        }
    }
}
