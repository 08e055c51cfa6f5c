/*
 * Lets a user enter a real name and a code, attach photos of the front and reverse sides from the
 * camera or the system gallery, and pass all four to PeopleAuthenticActivity.submit. Tapping an
 * image records the side in currentIsFront and opens a chooser dialog. The camera or gallery path,
 * gated by EasyPermissions, ends in dealPhoto. dealPhoto runs the picture through
 * PhotoBitmapUtils.amendRotatePhoto, compresses it with Luban and stores the output in frontFile
 * or reverseFile. The submit button is enabled only once both fields are non-empty and both files
 * exist, a rule rechecked by afterTextChanged and by the compression callback.
 */
package com.cydanex.hgrcwandroid.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.cydanex.hgrcwandroid.R
import com.cydanex.hgrcwandroid.activity.PeopleAuthenticActivity
import com.cydanex.hgrcwandroid.extension.getCompatColor
import com.cydanex.hgrcwandroid.filter.ChineseFilter
import com.cydanex.hgrcwandroid.util.DialogUtils
import com.cydanex.hgrcwandroid.util.GalleryUtil
import com.cydanex.hgrcwandroid.util.HGImageUtils
import com.cydanex.hgrcwandroid.util.HGToast
import com.cydanex.hgrcwandroid.util.PhotoBitmapUtils
import com.cydanex.hgrcwandroid.view.OnMultiClickListener
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.io.File
import java.util.ArrayList

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import top.zibin.luban.OnCompressListener

/**
 * Collects a real name, a code and photos of the front and reverse sides, then hands them to the
 * host activity. Create it through newInstance(); the public constructor lets the system recreate
 * it. The host must be a PeopleAuthenticActivity because the submit click casts to it.
 */
class PeopleAuthenticFragment : Fragment(), TextWatcher,
	EasyPermissions.PermissionCallbacks {

	private lateinit var nameEt: EditText
	private lateinit var codeEt: TextView
	private lateinit var alertTv: TextView
	private lateinit var frontIv: ImageView
	private lateinit var reverseIv: ImageView
	private lateinit var submitBtn: Button

	/**
	 * Assigned each time a side is tapped; openCamera and openAlbum dismiss it, and they are
	 * reached only from that dialog's buttons or a permission grant after them, so it is set by
	 * then.
	 */
	private lateinit var photoSelectDialog: Dialog
	/**
	 * openCamera sets it to the capture target before launching the camera; dealPhoto replaces it
	 * with the path returned by amendRotatePhoto, which onSuccess then decodes for the preview.
	 */
	private lateinit var pathName: String
	/**
	 * Side that the next photo result belongs to; true means front.
	 */
	private var currentIsFront = false

	/**
	 * Compressed Luban outputs; null until a photo for that side compresses successfully, and the
	 * submit click's !! relies on the button staying disabled until both are set.
	 */
	private var frontFile: File? = null
	private var reverseFile: File? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(R.layout.fragment_people_authentic, container, false)
		.also(this::setupViews)

	private fun setupViews(view: View) {
		initViews(view)

		context?.let { context ->
			SpannableString(context.getString(R.string.people_authentic_desc)).apply {
				val color = context.getCompatColor(R.color.eeightfivetwothreeseven)
				// Colours characters 93 through 114 of the description; these indices are fixed,
				// so the string resource must stay at least 114 characters long or setSpan throws
				// IndexOutOfBoundsException.
				setSpan(ForegroundColorSpan(color), 93, 114, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
			}.also(alertTv::setText)
		}

		// The fragment itself watches both fields, so any edit reruns afterTextChanged and
		// recomputes the button state.
		nameEt.addTextChangedListener(this)
		codeEt.addTextChangedListener(this)
		// Input passes ChineseFilter and then an 18-character cap; a longer paste is truncated by
		// LengthFilter.
		codeEt.filters = (arrayOf(ChineseFilter(), InputFilter.LengthFilter(18)))

		frontIv.setOnClickListener { showPhotoSelectDialog(true) }
		reverseIv.setOnClickListener { showPhotoSelectDialog(false) }
		// Both files are force-unwrapped; this holds only because the button is enabled just when
		// both are non-null.
		submitBtn.setOnClickListener(object : OnMultiClickListener() {
			override fun onMultiClick(v: View) {
				val activity = activity
				// A detached fragment has no activity, so the click does nothing then.
				if (activity != null) {
					(activity as PeopleAuthenticActivity).submit(
						this@PeopleAuthenticFragment,
						nameEt.text.toString(),
						codeEt.text.toString(),
						frontFile!!,
						reverseFile!!
					)
				}
			}
		})
	}

	private fun initViews(view: View) {
		nameEt = view.findViewById(R.id.et_real_name)
		codeEt = view.findViewById(R.id.et_code)
		alertTv = view.findViewById(R.id.tv_alert)
		frontIv = view.findViewById(R.id.iv_front)
		reverseIv = view.findViewById(R.id.iv_reverse)
		submitBtn = view.findViewById(R.id.btn_submit)
	}

	/**
	 * The side is remembered before the dialog opens because the photo arrives later in a callback
	 * that has no other way to know which image it is for.
	 */
	private fun showPhotoSelectDialog(isFront: Boolean) {
		currentIsFront = isFront

		context?.let { context ->
			View.inflate(context, R.layout.dialog_modify_profile, null).apply {
				findViewById<View>(R.id.tv_camera).setOnClickListener { openCamera() }
				findViewById<View>(R.id.tv_ablum).setOnClickListener { openAlbum() }
			}.also { view ->
				photoSelectDialog = DialogUtils.getInstance(context).customDialog(view)
			}
		}
	}

	@AfterPermissionGranted(PERMISSION_CAMERA_CODE)
	private fun openCamera() {
		activity?.let { activity ->
			if (EasyPermissions.hasPermissions(activity, *cameraPermissions)) {
				(activity.externalCacheDir.toString() + "/person")
					.let(::File)
					.also { file -> if (!file.exists()) file.mkdirs() }
					.also { mediaStorageDir -> pathName = mediaStorageDir.absolutePath + "/photo.jpg" }
					.let { file ->
							if (SDK_INT >= Build.VERSION_CODES.N) {
								FileProvider.getUriForFile(
									requireContext(), "com.cydanex.hgrcwandroid.fileprovider",
									File(pathName)
								)
							} else Uri.fromFile(File(pathName))
						}
					?.let { photoUri ->
							Intent("android.media.action.IMAGE_CAPTURE")
								.apply { addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION) }
								.apply { putExtra(MediaStore.EXTRA_OUTPUT, photoUri) }
								.let { intent -> startActivityForResult(intent, REQUEST_CAMERA_CODE) }
						}

				photoSelectDialog.dismiss()
			} else {
				// After the user answers, onRequestPermissionsResult forwards to EasyPermissions,
				// which reruns this method on grant because of @AfterPermissionGranted.
				EasyPermissions.requestPermissions(
					this, "", PERMISSION_CAMERA_CODE, *cameraPermissions
				)
			}
		}
	}

	@AfterPermissionGranted(PERMISSION_STORAGE_CODE)
	private fun openAlbum() {
		context?.let { context ->
			if (EasyPermissions.hasPermissions(context, *storagePermission)) {
				// Opens the system gallery for a single image; the result returns through
				// forSystemResult, not onActivityResult.
				PictureSelector.create(this)
					.openSystemGallery(SelectMimeType.ofImage())
					.setSelectionMode(SelectModeConfig.SINGLE)
					.forSystemResult(object : OnResultCallbackListener<LocalMedia> {
						override fun onResult(result: ArrayList<LocalMedia>?) {
							if (result != null) {
								// Only the first item is read, matching single selection; a null
								// media or real path is ignored.
								val media = result[0]
								if (media != null) {
									val realPath = media.realPath
									if (realPath != null) {
										dealPhoto(realPath)
									}
								}
							}
						}

						// Cancelling leaves the current previews and files unchanged.
						override fun onCancel() {

						}

					})
				photoSelectDialog.dismiss()
			} else {
				EasyPermissions.requestPermissions(
					this,
					"",
					PERMISSION_STORAGE_CODE,
					*storagePermission
				)
			}
		}
	}

	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

	/**
	 * Example: name and code filled but only frontFile set gives false, so the button stays
	 * disabled until the reverse photo compresses.
	 */
	override fun afterTextChanged(s: Editable?) {
		submitBtn.isEnabled = nameEt.text.isNullOrEmpty().not()
			&& codeEt.text.isNullOrEmpty().not()
			&& frontFile != null && reverseFile != null
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray,
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)

		// Forwarding lets EasyPermissions call onPermissionsGranted/Denied and trigger the
		// @AfterPermissionGranted methods.
		EasyPermissions.onRequestPermissionsResult(
			requestCode, permissions, grantResults, this
		)
	}

	override fun shouldShowRequestPermissionRationale(permission: String): Boolean = false

	override fun onPermissionsGranted(requestCode: Int, perms: List<String>) = Unit

	/**
	 * Only a permanent denial opens the settings dialog; an ordinary denial leaves the chooser
	 * dialog open for another try.
	 */
	override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
		when (requestCode) {
			PERMISSION_CAMERA_CODE -> {
				if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
					AppSettingsDialog.Builder(this)
						.setTitle("权限申请")
						.setRationale("此功能需要相机与存储权限，请在设置中修改权限，以便正常使用实名认证、头像与作品上传等功能")
						.setPositiveButton("去设置").setNegativeButton("取消").build().show()
				}
			}
			PERMISSION_STORAGE_CODE -> {
				if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
					AppSettingsDialog.Builder(this)
						.setTitle("权限申请")
						.setRationale("此功能需要存储权限，请在设置中修改权限，以便正常使用实名认证、头像与作品上传等功能")
						.setPositiveButton("去设置").setNegativeButton("取消").build().show()
				}
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// With EXTRA_OUTPUT the camera writes to the file rather than returning the image in data,
		// so the path saved in openCamera is used.
		if (requestCode == REQUEST_CAMERA_CODE && resultCode == Activity.RESULT_OK) {
			dealPhoto(pathName)
		} else if (requestCode == REQUEST_SELECT_IMAGE_MORE && resultCode == Activity.RESULT_OK) {
			val uri = data!!.data
			context?.let { context ->
				val realPath = if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
					GalleryUtil.getPath(context, uri)
				} else {
					GalleryUtil.selectImage(context, data)
				}
				dealPhoto(realPath)
			}
		}
		super.onActivityResult(requestCode, resultCode, data)
	}

	/**
	 * Compression is asynchronous, so currentIsFront is read when onSuccess runs, not when the
	 * photo was chosen.
	 */
	private fun dealPhoto(pathName: String) {
		context?.let { context ->
			PhotoBitmapUtils.amendRotatePhoto(pathName, context).let { savePath ->
				this.pathName = savePath
				HGImageUtils.lubanImage(context, savePath, object : OnCompressListener {
					override fun onStart() = Unit

					override fun onSuccess(file: File) {
						// The preview is decoded from the rotated source path, while the stored
						// file is the compressed output handed to onSuccess.
						this@PeopleAuthenticFragment.pathName.let {
							BitmapFactory.decodeFile(it)
						}.also {
							if (currentIsFront) {
								frontFile = file
								frontIv.setImageBitmap(it)
							} else {
								reverseFile = file
								reverseIv.setImageBitmap(it)
							}
						}

						// Repeats the afterTextChanged rule because setting a file triggers no
						// text change.
						submitBtn.isEnabled = nameEt.text.isNullOrEmpty().not()
							&& codeEt.text.isNullOrEmpty().not()
							&& frontFile != null && reverseFile != null
					}

					// On failure neither file nor preview changes, so the button keeps its
					// previous state.
					override fun onError(e: Throwable) {
						HGToast.makeText(context, "图片压缩失败", Toast.LENGTH_SHORT).show()
					}

				})
			}
		}
	}

	companion object {
		fun newInstance(): PeopleAuthenticFragment = PeopleAuthenticFragment()

		/**
		 * The camera path also asks for the storage permissions; all three must be granted or
		 * openCamera only requests them.
		 */
		private val cameraPermissions = arrayOf(
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
		)
		private val storagePermission = arrayOf(
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
		)

		private const val PERMISSION_CAMERA_CODE = 1000
		private const val PERMISSION_STORAGE_CODE = 1001

		/**
		 * Matches the startActivityForResult call in openCamera and the first check in
		 * onActivityResult.
		 */
		private const val REQUEST_CAMERA_CODE = 9204
		private const val REQUEST_SELECT_IMAGE_MORE = 9206
	}

}
