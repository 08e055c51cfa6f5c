/*
 * Shows the details of one interview invitation to a company user. The detail is loaded by the
 * presenter for the "id" extra of the launching Intent. onResume asks for a load each time the
 * screen comes to the front. loadSuccess keeps the returned bean and fills the views. The two
 * buttons then act on that kept bean: one opens the candidate's resume, and the other copies the
 * bean's fields into a ComPeopleInviteInfoBean, opens the invite editor and closes this screen.
 */
package com.cydanex.hgrcwandroid.activity.company;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cydanex.hgrcwandroid.R;
import com.cydanex.hgrcwandroid.activity.BaseActivity;
import com.cydanex.hgrcwandroid.activity.PeopleResumeActivity;
import com.cydanex.hgrcwandroid.bean.com.ComInterViewInfoBean;
import com.cydanex.hgrcwandroid.bean.com.ComPeopleInviteInfoBean;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.presenter.com.ComPeopleInterViewDetailNewPresenter;
import com.cydanex.hgrcwandroid.util.HGToast;
import com.cydanex.hgrcwandroid.util.ImageUtils;
import com.jaeger.library.StatusBarUtil;

import pub.devrel.easypermissions.EasyPermissions;

public class ComPeopleInterViewInfoActivity extends BaseActivity implements ComPeopleInterViewDetailNewPresenter.IPeopleInterViewDetailNewView {

    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    /**
     * Built in onCreate with this activity as its view and the "id" extra, so results come back
     * through loadSuccess or interactionFailed.
     */
    ComPeopleInterViewDetailNewPresenter mPresenter;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.state_img)
    ImageView stateImg;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_contact_name)
    TextView tvContactName;
    @BindView(R.id.tv_contact_phone)
    TextView tvContactPhone;
    @BindView(R.id.tv_contact_phone_layout)
    LinearLayout tvContactPhoneLayout;
    @BindView(R.id.layout_contact_addr)
    LinearLayout layoutContactAddr;
    @BindView(R.id.tv_contact_note)
    TextView tvContactNote;
    @BindView(R.id.tv_option)
    TextView tvOption;
    @BindView(R.id.to_info)
    TextView toInfo;
    @BindView(R.id.to_edit)
    TextView toEdit;
    /**
     * Last bean from loadSuccess, null until the first load succeeds; onViewClicked ignores both
     * buttons while it is null.
     */
    private ComInterViewInfoBean interViewInfoNew;

    public static void show(Context context, String id) {
        Intent intent = new Intent(context, ComPeopleInterViewInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * chatTag is read back only when the edit bean is built; the two-argument show leaves it out,
     * so getBooleanExtra falls back to false there.
     */
    public static void show(Context context, String id, boolean chatTag) {
        Intent intent = new Intent(context, ComPeopleInterViewInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("chatTag", chatTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_interviewdetail_new);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        setTitle("");
        canBack();
        initView();
        // Created after ButterKnife.bind so the callbacks find bound views; the id is null if the
        // Intent was built without show.
        mPresenter = new ComPeopleInterViewDetailNewPresenter(this, getIntent().getStringExtra("id"));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches fresh data each time the activity resumes,
        // for example after coming back from the resume screen.
        mPresenter.loadInterViewInfo();
    }

    @Override
    public void loadSuccess(ComInterViewInfoBean interViewInfo) {
        this.interViewInfoNew = interViewInfo;
        // TextUtils.isEmpty is true for both null and "", so either case shows the placeholder
        // text instead of a blank field.
        tvTime.setText(TextUtils.isEmpty(interViewInfo.getLimittime_show()) ? "暂未填写" : interViewInfo.getLimittime_show());
        tvAddr.setText(TextUtils.isEmpty(interViewInfo.getAddress_show()) ? "暂未填写" : interViewInfo.getAddress_show());
        tvContactName.setText(TextUtils.isEmpty(interViewInfo.getContacter()) ? "暂未填写" : interViewInfo.getContacter());
        tvContactPhone.setText(TextUtils.isEmpty(interViewInfo.getPhone()) ? "暂未填写" : interViewInfo.getPhone());
        tvOption.setText(TextUtils.isEmpty(interViewInfo.getInvite_name()) ? "暂未填写" : interViewInfo.getInvite_name());
        tvContactNote.setText(TextUtils.isEmpty(interViewInfo.getMessage()) || TextUtils.isEmpty(interViewInfo.getMessage()) ? "暂未填写" : interViewInfo.getMessage());
        // The status value is handed to ImageUtils as the image source, so the state icon is
        // whatever that value loads from the network.
        ImageUtils.loadImageFromNet(this, interViewInfo.getStatus(), stateImg);
        // Unlike the fields above, the name gets no placeholder, so a null or empty name leaves
        // the view blank.
        tvUserName.setText(interViewInfo.getRealname());
        addListener();
    }

    @Override
    public void interactionFailed(String msg) {
        HGToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perms) {
        // Returns false for every permission, so no rationale is requested before a permission
        // prompt.
        return false;
    }

    /*拨打电话权限*/
    private static final int PERMISSION_CALL_PHONE_CODE = 1001;
    String[] permissions = new String[]{Manifest.permission.CALL_PHONE};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions with this activity as receiver, so it can
        // dispatch grant or denial callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @OnClick({R.id.to_info, R.id.to_edit})
    public void onViewClicked(View view) {
        // A tap before the first successful load does nothing, since there is no bean to act on
        // yet.
        if (interViewInfoNew == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.to_info:
                // A non-empty tan text blocks the action: when black is non-null the text goes
                // into a blacklist dialog with the title, otherwise into a toast, and the resume
                // is not opened.
                if (!TextUtils.isEmpty(interViewInfoNew.getTan())) {
                    if (interViewInfoNew.getBlack()!=null){
                        InitChatComponent.getInstance().showBlackListDialog(this , interViewInfoNew.getTitle() , interViewInfoNew.getTan());
                    }else {
                        Toast.makeText(this, interViewInfoNew.getTan(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                PeopleResumeActivity.show(this, interViewInfoNew.getPeopleid());
                break;
            case R.id.to_edit:
                // Same blocking check as for the resume button, applied before the editor can be
                // opened.
                if (!TextUtils.isEmpty(interViewInfoNew.getTan())) {
                    if (interViewInfoNew.getBlack() != null) {
                        InitChatComponent.getInstance().showBlackListDialog(this, interViewInfoNew.getTitle(), interViewInfoNew.getTan());
                    } else {
                        Toast.makeText(this, interViewInfoNew.getTan(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Copies the raw limittime and address rather than the _show variants used for
                // display, so the editor gets the underlying values.
                ComPeopleInviteInfoBean bean = new ComPeopleInviteInfoBean();
                bean.setAddress(interViewInfoNew.getAddress());
                bean.setCity(interViewInfoNew.getCity());
                bean.setContacter(interViewInfoNew.getContacter());
                bean.setDist(interViewInfoNew.getDist());
                bean.setInvite_id(interViewInfoNew.getInvite_id());
                bean.setInvite_name(interViewInfoNew.getInvite_name());
                bean.setLatitude(interViewInfoNew.getLatitude());
                bean.setLongitude(interViewInfoNew.getLongitude());
                bean.setLimittime(interViewInfoNew.getLimittime());
                bean.setMessage(interViewInfoNew.getMessage());
                bean.setNumber(interViewInfoNew.getNumber());
                bean.setPhone(interViewInfoNew.getPhone());
                bean.setPeopleid(interViewInfoNew.getPeopleid());
                bean.setRealname(interViewInfoNew.getRealname());
                bean.setName(interViewInfoNew.getName());
                // The notice id comes from the launch Intent, not from the loaded bean.
                bean.setNotice_id(getIntent().getStringExtra("id"));
                bean.setChat_tag(getIntent().getBooleanExtra("chatTag", false));
                AddComPeopleInviteActivity.show(this, bean);
                // This screen closes after the editor opens, so going back from the editor skips
                // this detail view.
                finish();
                break;
            default:
                break;
        }
    }
}
