/*
 * Shows the logged-in user's profile and lets them change the avatar and the nickname.
 * loadUserBean fetches the profile, and initUserBeanView stores it in userData and fills the
 * views; infoLoaded gates the click handlers until that first response arrives. For the avatar,
 * showUploadHeadimg leads to openCamera or ImagePhotoActivity, then onActivityResult sends the
 * image to invokeSystemCrop, and the crop result goes to updateHeadImg. The nickname is submitted
 * by tryUpdateNickname when the soft keyboard hides. Both edits go through updateInfo, which
 * reloads the profile on success, and the two file paths survive recreation through the saved
 * state.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.FileProvider
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.FileUtils
import com.renmelio.common.fastread.doudou.common.util.PermissionHelper
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.export_personal_center.bean.UserBean
import com.renmelio.export_personal_center.params.UserInfoRequestParams
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.listener.SoftKeyBoardListener
import com.renmelio.personal.fastread.doudou.module.personal.presenter.PersonCenterService
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_user_info.*
import java.io.File

/**
 * Reached through the ARouter path; the keyboard-change listener interface is what lets hiding the
 * keyboard submit the nickname.
 */
@Route(path = "/personal/user_info")
class UserInfoActivity : BaseActivity(), SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    /**
     * Request code attached to the camera permission model built when the camera check fails.
     */
    private val CAMERA_CODE = 21

    /**-----------拍照，本地读取-------------*/
    //访问相机的请求码
    private val RESULT_SELECT_PHOTOGRAPH = 110
    //访问相册的请求码
    private val RESULT_SELECT_PHOTOALBUM = 120
    //裁剪后的图片
    private val RESULT_TAILORING_PIC = 210
    /**
     * Set by openCamera just before the camera starts and read in onActivityResult to find the
     * photo.
     */
    private var mCameraPath: String? = null//拍照得到的图片路径
    /**
     * Set by invokeSystemCrop as the crop output file and handed to updateHeadImg when the crop
     * result arrives.
     */
    private var mTailoringPic: String? = null //裁剪的图片路径
    private var mPermissionHelper: PermissionHelper? = null

    /**
     * Stays null until a load succeeds with non-null data; the click handlers and
     * tryUpdateNickname read it.
     */
    var userData: UserBean? = null

    private var mSoftKeyListener: SoftKeyBoardListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        // Calling finish here also runs Utils.jumpToHomeIfNeed through the overridden finish.
        if (!UserUtils.isLogin()) {
            finish()
            return
        }
        // Restoring both paths lets a camera or crop result delivered after recreation still find
        // its file.
        mCameraPath = savedInstanceState?.getString("mCameraPath")
        mTailoringPic = savedInstanceState?.getString("mTailoringPic")
        titlebarView.setTitle("个人资料")
        // Registered for keyboard show and hide; detached again in onDestroy.
        mSoftKeyListener = SoftKeyBoardListener(this)
        mSoftKeyListener?.setOnSoftKeyBoardChangeListener(this)
        loadUserBean()
        head_view.setOnClickListener {
            Log.e("qxm", "touxiang - click")
            // infoLoaded also becomes true when loading fails, so the null check on userData is
            // still needed after loading ends.
            if (!infoLoaded || userData === null) {
                ToastUtil.showMessage("信息加载中，请稍后再试")
                return@setOnClickListener
            }

            // A non-blank headimgurl_msg from the server blocks the change and is shown instead of
            // the chooser.
            if (!TextUtils.isEmpty(userData?.headimgurl_msg)) {
                ToastUtil.showMessage(userData?.headimgurl_msg)
                return@setOnClickListener
            }
            showUploadHeadimg()
        }
        edit_nick_layer.setOnClickListener {
            if (!infoLoaded || userData === null) {
                ToastUtil.showMessage("信息加载中，请稍后再试")
                return@setOnClickListener
            }

            // Same gate for the nickname; past it the click does nothing more, because edits are
            // sent when the keyboard hides.
            if (!TextUtils.isEmpty(userData?.nickname_msg)) {
                ToastUtil.showMessage(userData?.nickname_msg)
                return@setOnClickListener
            }
        }
        Log.e("qxm", "mydata - show")
    }

    //上传头像
    private fun showUploadHeadimg() {
        // A new bottom sheet is built on each click; it can be closed only through one of its
        // three buttons.
        val dialog = BottomSheetDialog(this)
        //设置布局
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_upload_headimg, null)
        dialog.setContentView(contentView)
        val upload_headimg_camera = contentView.findViewById<TextView>(R.id.upload_headimg_camera)
        val upload_headimg_photo = contentView.findViewById<TextView>(R.id.upload_headimg_photo)
        val upload_headimg_cancle = contentView.findViewById<TextView>(R.id.upload_headimg_cancle)
        upload_headimg_cancle.setOnClickListener { dialog.dismiss() }
        //打开摄像机
        upload_headimg_camera.setOnClickListener {
            dialog.dismiss()
            // When the camera is usable it opens at once; otherwise this branch only requests the
            // permission and does not open the camera.
            if (PermissionHelper.isCameraEnable()) {
                openCamera()
                return@setOnClickListener
            }
            mPermissionHelper = PermissionHelper(this)
            mPermissionHelper!!.setPermissionModels(arrayOf(PermissionHelper.PermissionModel("相机",
                    "android.permission.CAMERA",
                    "我们需要相机的权限来进行拍照哦",
                    CAMERA_CODE)))
            mPermissionHelper!!.applyPermissions()
        }
        //打开相册
        upload_headimg_photo.setOnClickListener {
            dialog.dismiss()
            // The picked image comes back as intent.data under RESULT_SELECT_PHOTOALBUM.
            startActivityForResult(Intent(this, ImagePhotoActivity::class.java), RESULT_SELECT_PHOTOALBUM)
        }
        //取消
        upload_headimg_cancle.setOnClickListener { dialog.dismiss() }
        //用户点击窗外的时候不会关闭Dialog
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**打开相机*/
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The file name is the current time in milliseconds plus ".png", appended to the folder
        // from getUserImagePath.
        mCameraPath = FileUtils.getUserImagePath(this@UserInfoActivity) + "${System.currentTimeMillis()}.png"
        // The camera app writes the photo to this content URI through the provider authority
        // packageName + ".fileprovider".
        val uri = FileProvider.getUriForFile(this@UserInfoActivity, packageName + ".fileprovider", File(mCameraPath))
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        //设置竖屏
        intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        startActivityForResult(intent, RESULT_SELECT_PHOTOGRAPH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancel on any request ends here, so an aborted crop uploads nothing.
        if (resultCode == Activity.RESULT_CANCELED) {//取消操作
            return
        }
        if (requestCode == RESULT_SELECT_PHOTOGRAPH) { //拍照
            // A file of more than 4 bytes counts as a photo the camera wrote; otherwise the result
            // is dropped silently.
            if (File(mCameraPath).length() > 4) {
                try {
                    startActivityForResult(invokeSystemCrop(getUriForFile(this, File(mCameraPath))), RESULT_TAILORING_PIC)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showMessage("图片裁剪失败")
                }
            }
        } else if (requestCode == RESULT_SELECT_PHOTOALBUM) {//相册
            if (intent != null) {
                try {
                    val uri = intent.data
                    // A null intent.data makes the !! throw, which is caught and shown as a crop
                    // failure.
                    startActivityForResult(invokeSystemCrop(uri!!), RESULT_TAILORING_PIC)//调用 系统 裁剪
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showMessage("图片裁剪失败")
                }
            }
        } else if (requestCode == RESULT_TAILORING_PIC) {//裁剪后的图片回调
            // Uploads whatever file the last invokeSystemCrop call chose.
            updateHeadImg(mTailoringPic)
        }
    }


    /**
     * 调用系统裁剪
     */
    private fun invokeSystemCrop(uri: Uri): Intent {
        // Asks the system crop activity for a 1:1 frame scaled to 300 x 300, written to a file
        // rather than returned as data.
        val i = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the camera photo is a FileProvider content URI, so the crop app needs
            // read permission on it.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        i.setDataAndType(uri, "image/*")
        i.putExtra("crop", "true")
        i.putExtra("scale", true)
        //裁剪框比例
        i.putExtra("aspectX", 1)
        i.putExtra("aspectY", 1)
        //输出图片大小
        i.putExtra("outputX", 300)
        i.putExtra("outputY", 300)
        i.putExtra("return-data", false)
        i.putExtra("noFaceDetection", true)
        //裁剪图片存放
        mTailoringPic = FileUtils.getUserImagePath(this@UserInfoActivity) + "/" + System.currentTimeMillis() + ".png"
        val file = File(mTailoringPic)
        // Creates the folder so the crop app can write into it.
        if (!file.parentFile.exists())
            file.parentFile.mkdirs()

        val tailoringuri = Uri.fromFile(file)
        i.putExtra(MediaStore.EXTRA_OUTPUT, tailoringuri)
        i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        return i
    }

    /**
     * Returns a FileProvider content URI on Android N and later and a file URI before that; null
     * arguments throw NullPointerException.
     */
    private fun getUriForFile(context: Context?, file: File?): Uri {
        if (context == null || file == null) {
            throw NullPointerException()
        }
        val fileUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context.applicationContext, packageName + ".fileprovider", file)
        } else {
            fileUri = Uri.fromFile(file)
        }
        return fileUri
    }

    private fun tryUpdateNickname() {
        val nickname = edit_nick_name.text.toString()
        // The cached nickname is updated before the request (and put back if it fails), so repeated
        // keyboard hides with the same text send nothing. An empty field (a masked phone shown as
        // the hint) and the pending nickname shown are no new nickname.
        if (nickname.isNotEmpty() && nickname != userData?.nickname && nickname != userData?.niackname_check) {
            val oldNickname = userData?.nickname
            userData?.nickname = nickname
            updateInfo(mapOf("nickname" to nickname, "is_check_name" to "1")) { userData?.nickname = oldNickname }
        }
    }

    private fun updateHeadImg(mTailoringPic: String?) {
        // Null means no crop was started, so there is nothing to send.
        if (mTailoringPic == null) return
        try {
            val picture = File(mTailoringPic)
            val cameraFileLength = picture.length()
            // Same more-than-4-bytes test as for the camera photo; a shorter file is logged as a
            // cancelled crop.
            if (cameraFileLength > 4) {
                Log.d("AccountManagement", "裁剪成功")
                val encodeString = FileUtils.getImageStr(mTailoringPic)
                val head_url = "data:image/jpeg;base64," + encodeString
                // If getImageStr already returns a data URI it is sent as is; otherwise the JPEG
                // base64 prefix is added, together with is_check_headimgurl set to "1".
                updateInfo(mapOf("headimgurl" to if (encodeString.startsWith("data:image")) encodeString else head_url, "is_check_headimgurl" to "1"))
            } else {
                Log.d("AccountManagement", "裁剪取消")
            }
        } catch (e: Exception) {

        }
    }

    @SuppressLint("CheckResult")
    private fun updateInfo(params: Map<String, String>, onFailure: () -> Unit = {}) {
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                .modifyUserBaseInfo(params)
                .compose(asyncRequest())
                .subscribe(Consumer {
                    // The returned data is read but not used; only the reload matters.
                    it.data()
                    ToastUtil.showMessage("更新成功")
                    loadUserBean()
                }, Consumer {
                    onFailure()
                    ToastUtil.showMessage(it)
                })
    }

    /**
     * Set after the first load either succeeds or fails, so the handlers stop showing the loading
     * message even when userData is still null.
     */
    private var infoLoaded = false

    @SuppressLint("CheckResult")
    private fun loadUserBean() {
        RetrofitHelper.getInstance().createService(PersonCenterService::class.java)
                .getUserInfo(UserInfoRequestParams(0, 1, 1, 0, 0))
                .compose(asyncRequest())
                .subscribe(Consumer {
                    initUserBeanView(it.data())
                    infoLoaded = true
                }, Consumer {
                    Log.e("AccountManagement", "loadUserBean", it)
                    ToastUtil.showMessage(it)
                    infoLoaded = true
                })
    }

    @SuppressLint("SetTextI18n")
    private fun initUserBeanView(data: UserBean?) {
        // Null data leaves the earlier userData and views as they were.
        data?.let {
            this.userData = it
            // The layer is shown only when the server sends a non-blank nickname_msg.
            edit_nick_layer.visibility = if (it.nickname_msg.isNullOrBlank()) View.GONE else View.VISIBLE
            if (!it.headimgurl_check.isNullOrBlank() || !it.headimgurl.isNullOrBlank()) {
                // A pending image in headimgurl_check is shown before the current one; state "1"
                // hides the badge, "0" shows under review, "2" shows rejected, and any other value
                // shows an empty badge.
                Glide.with(this).load(if (!it.headimgurl_check.isNullOrBlank()) it.headimgurl_check else it.headimgurl).into(head_view)
                head_view_state.visibility = if (it.headimgurl_state == "1") {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                head_view_state.text = if (it.headimgurl_state == "0") {
                    "审核中"
                } else if (it.headimgurl_state == "2") {
                    "未通过"
                } else {
                    ""
                }
            }
            // Matches three digits, four lowercase x and four digits, e.g. "138xxxx1234". Such a
            // nickname is shown only as the hint with an empty field, so tryUpdateNickname never
            // sends it back.
            val phoneCodeRegex = Regex("^[0-9]{3}[x]{4}[0-9]{4}\$")
            if (phoneCodeRegex.matches(it.nickname.orEmpty())) {
                edit_nick_name.setHint(Editable.Factory.getInstance().newEditable(it.nickname))
                edit_nick_name.text = Editable.Factory.getInstance().newEditable("")
            } else {
                edit_nick_name.text = Editable.Factory.getInstance().newEditable(it.nickname)
            }
            // A pending nickname replaces the field text; because tryUpdateNickname compares
            // against niackname_check, hiding the keyboard does not send it again.
            if (!it.niackname_check.isNullOrBlank()) {
                edit_nick_name.setText(it.niackname_check)
                nick_name_state.text = if (it.nickname_state == "0") {
                    "审核中"
                } else if (it.nickname_state == "2") {
                    "未通过"
                } else {
                    ""
                }
            }
        }
    }

    override fun keyBoardShow(height: Int) {
        // Clears the hint, so a masked phone number disappears while the user types.
        edit_nick_name.setHint("")
    }

    override fun keyBoardHide(height: Int) {
        // Each hide of the keyboard makes one attempt; tryUpdateNickname skips unchanged text.
        tryUpdateNickname()
    }


    private val characters = mutableListOf<String>("保密", "男", "女")
    var currentCharacter = 0


    override fun onDestroy() {
        super.onDestroy()
        mSoftKeyListener?.detachView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The camera and the crop may outlive this page; their output paths come back with it.
        outState.putString("mCameraPath", mCameraPath)
        outState.putString("mTailoringPic", mTailoringPic)
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, including the early finish for a user who is not logged in.
        Utils.jumpToHomeIfNeed()
    }

    companion object
}
