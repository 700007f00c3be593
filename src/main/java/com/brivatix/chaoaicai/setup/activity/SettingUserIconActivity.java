/*
 * Lets the user replace their avatar with a picture taken from the gallery or from the camera.
 * Each picture is sent to the system crop intent as a 200 by 200 square, and the cropped bitmap is
 * written as a JPEG to the icon file from HeadIconUtil. That file is uploaded as multipart to
 * URL_HEND_INAGE, and the avatar view is updated only if the server reports success. The steps are
 * chained through request codes: a gallery or camera result leads to cropRawPhoto, whose result
 * arrives under CODE_RESULT_REQUEST and goes to setImageToHeadView. On API 24 and later, file
 * locations are passed as FileProvider content URIs, and camera access is requested at runtime
 * with request code 4096.
 */
package com.brivatix.chaoaicai.setup.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evderio.chaoaicai.constant.ToastUtils;
import com.brivatix.chaoaicai.R;
import com.brivatix.chaoaicai.base.BaseActivity;
import com.brivatix.chaoaicai.base.TopBarManage;
import com.brivatix.chaoaicai.setup.adapter.ProfileAdapter;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.constant.ConstantURL;
import com.brivatix.common.http.HttpUtil;
import com.brivatix.common.utils.HeadIconUtil;
import com.brivatix.common.utils.ImgUtil;
import com.brivatix.common.utils.JsonUtil;
import com.brivatix.common.utils.SharePrefUtil;
import com.brivatix.model.BaseResp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xutils.http.RequestParams;

public class SettingUserIconActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private View topBar;
    private ImageView mUserIcon;
    private ListView mListView;
    private TopBarManage topBarManage;
    private ProfileAdapter mAdapter;
    /**
     * The three request codes (160, 161, 162) tell onActivityResult which started activity has
     * returned.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Output size in pixels passed to the crop intent as outputX and outputY.
     */
    private static  int output_X = 200;
    private static  int output_Y = 200;
    private String imageUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_setting_user_icon);
        initView();
    }

    private void initView() {
        ConstantData.CAMERA_TIANTION="TURE";
        mUserIcon = (ImageView) findViewById(R.id.imageView_seting_user_icon);
        mListView = (ListView) findViewById(R.id.listView_user_icon_setting);
        topBar = findViewById(R.id.topBar);
		
		// URL of the current avatar, read from preferences and used below for the circular
		// display. It is an empty string when nothing is stored.
		imageUtil = SharePrefUtil.getString(this, getResources()
      		                    .getString(R.string.login_imageUrls), "");
							
        if (topBar != null) {
            topBarManage = new TopBarManage(topBar, this);
            topBarManage.initTopBarTitle("设置头像");
            topBarManage.setLeftButton(true);
            topBarManage.setrightButtonThree(true);
        }

        mAdapter = new ProfileAdapter(this);
        // Titles, icons and details are parallel lists: position 0 is the gallery and position 1
        // is the camera, which matches the switch in onItemClick.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("从相册中选取一张");
        titles.add("相机拍摄");

        ArrayList<Integer> leftIconIds = new ArrayList<>();
        leftIconIds.add(R.mipmap.ic_album);
        leftIconIds.add(R.mipmap.ic_camera);

        ArrayList<String> details = new ArrayList<>();
        details.add("");
        details.add("");
        mAdapter.setTitles(titles);
        mAdapter.setLeftIconId(leftIconIds);
        mAdapter.setDetails(details);

        mAdapter.setLeftIsShow(true);
        mAdapter.setRightIsShow(true);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                choseHeadImageFromGallery();
            }
        });
        // Any failure while loading the current avatar is ignored, so the screen stays usable.
        try {
            ImgUtil.getInstance(this).displayImgCircular(
                    mUserIcon,
                    imageUtil,
                    R.drawable.shezhi_touxian,
                    R.drawable.shezhi_touxian);
        } catch (Exception e) {
        }
    }

    // 从相册中获取图片
private void choseHeadImageFromGallery() {
    Intent intentFromGallery = new Intent();
    // 设置文件类型  
    intentFromGallery.setType("image/*");
    intentFromGallery.setAction(Intent.ACTION_PICK);
    startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    // 从相机获取图片
    private void choseHeadImageFromCameraCapture() {
        // Without the camera permission, a request is made and the flow continues in
        // onRequestPermissionsResult, which calls openCamera only if the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    4096);
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo into the icon file. The same file is later read for
        // cropping and then overwritten with the cropped JPEG before upload.
        File file = HeadIconUtil.getIconFile(this);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(this,
                "com.brivatix.chaoaicai.fileProvider", file);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
        } else {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(file));
            startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 4096:
                // Only one permission was requested, so exactly one result is expected.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtils.show(mContext, "授权失败");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Cancelling at any step ends the chain quietly. The super call is made only when the
        // result is not a cancel.
        if (resultCode == RESULT_CANCELED) {
        } else {
            switch (requestCode) {

//              把相机得到的图片进行裁剪
                case CODE_CAMERA_REQUEST:
                    // Because EXTRA_OUTPUT was set, the photo is in the icon file and not in the
                    // result intent, so the Uri is rebuilt from that file.
                    File file = HeadIconUtil.getIconFile(this);
                    if (Build.VERSION.SDK_INT >= 24) {
                        cropRawPhoto(FileProvider.getUriForFile(this,
                            "com.brivatix.chaoaicai.fileProvider", file));
                    } else {
                        cropRawPhoto(Uri.fromFile(file));
                    }
                    break;
                //把相册得到的图片进行裁剪
                case CODE_GALLERY_REQUEST:
                    if (Build.VERSION.SDK_INT >= 24) {
                        // On API 24 and later, the gallery Uri is turned into a file path and
                        // wrapped again through FileProvider before it is handed to the crop
                        // intent.
                        cropRawPhoto(FileProvider.getUriForFile(this,
                            "com.brivatix.chaoaicai.fileProvider", new File(
                                getRealPathFromURI(data.getData()))));
                    } else {
                        cropRawPhoto(data.getData());
                    }
                    break;
                //对裁剪后的图片进行设置
                case CODE_RESULT_REQUEST:
                    // The cropped image arrives in the result extras because the crop intent was
                    // sent with return-data set to true.
                    if (data != null) {
                        setImageToHeadView(data);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Reads the DATA column of the first row. It falls back to the Uri's own path when the query
     * returns no cursor, no row, no such column, or a null value. The cursor is closed on every
     * path where one exists.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null,
            null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (cursor.moveToFirst() && idx >= 0 && !cursor.isNull(idx)) {
                result = cursor.getString(idx);
            } else {
                result = contentURI.getPath();
            }
            cursor.close();
        }
        return result;
    }
    /**
     * 裁剪原始的图片  
     */ 
    public void cropRawPhoto(Uri uri) {
        // Grants read and write access on the Uri to the "com.android.camera" package. The intent
        // flags below grant the same access to whichever app handles the crop intent.
        if (Build.VERSION.SDK_INT >= 24) {
            // 给目标应用一个临时的授权  
            grantUriPermission("com.android.camera", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        // 这里设置的是正方形（长宽比例为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY是剪裁图片的宽高
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
            .toString());
        intent.putExtra("noFaceDetection", true);
        // The cropped bitmap is returned in the result extras as "data", which is where
        // setImageToHeadView looks for it. The 200 by 200 output keeps that bitmap small.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * 提取保存裁剪之后的图片数据，并设置头像部分的View
     */
    private void setImageToHeadView(Intent intent) {
        Bundle extras = intent.getExtras();
        // Missing extras or a missing "data" bitmap end the method without any upload or message.
        final Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
        if (bitmap == null) {
            return;
        }
        File file = HeadIconUtil.getIconFile(this);
        FileOutputStream out;
        try {
            // The "uploading" toast is shown before the file is written and the request is sent.
            final Toast toast = Toast.makeText(this, "图片上传中...", Toast.LENGTH_LONG);
            VdsAgent.showToast(toast);
            out = new FileOutputStream(file);
            // Writes the bitmap at JPEG quality 100 over the icon file and closes the stream
            // before the file is attached to the request.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            RequestParams params = new RequestParams(ConstantURL.URL_HEND_INAGE);
            params.setMultipart(true);
            params.addBodyParameter("enctype", "multipart/form-data");
            params.addBodyParameter("file", file);
            // The xUtils request is allowed up to 3 retries.
            params.setMaxRetryCount(3);
            Handler handlersms = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    // what == 1 carries the response JSON in obj. A successFlag of "Y" puts the
                    // already cropped bitmap into the avatar view. Any other flag, or any other
                    // what value, shows the failure toast.
                    if (1 == msg.what) {
                        String objReturn = (String) msg.obj;
                        BaseResp baseResp = JsonUtil.toBean(objReturn,
                            BaseResp.class);
                        if (!"Y".equals(baseResp.getSuccessFlag())) {
                            showToast("上传失败");
                        } else {
                            if (bitmap != null) {
                               mUserIcon.setImageBitmap(bitmap);
                            }
                            showToast("上传成功！");
                        }
                    } else {
                        showToast("上传失败");
                    }
                }
            };
            // Hands the request off together with handlersms, whose handleMessage reacts to the
            // reply as described above.
            HttpUtil.getInstance().sendLoginUUID(SettingUserIconActivity.this, params, handlersms);
        }catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Positions follow the adapter's list order: 0 is the gallery and 1 is the camera.
        switch (position) {
            case 0:

                choseHeadImageFromGallery();

                break;
            case 1:
                choseHeadImageFromCameraCapture();
                break;
        }
    }
}
