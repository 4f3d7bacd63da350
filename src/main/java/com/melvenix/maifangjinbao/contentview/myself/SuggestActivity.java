/*
 * Collects feedback text and up to three pictures, then uploads them together. The grid shows one
 * cell per chosen picture plus a trailing add cell. Tapping the add cell requests two permissions,
 * and either grant opens a camera/gallery picker. Camera shots are written to photoUri and picked
 * up in onResume through getCurrentPic. Gallery picks come back through onActivityResult. paths
 * and filenames are parallel lists: every add and every delete changes both at the same index, and
 * the submit step pairs them by index. onDestroy deletes the camera's photo folder.
 */
package com.melvenix.maifangjinbao.contentview.myself;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.SwipeBackActivity;
import com.melvenix.maifangjinbao.utils.DialogSizeUtli;
import com.melvenix.maifangjinbao.utils.FileUtil;
import com.melvenix.maifangjinbao.utils.HttpFileAsycTask;
import com.melvenix.maifangjinbao.utils.PermissionUtils;
import com.melvenix.maifangjinbao.utils.PrefUtils;
import com.melvenix.maifangjinbao.utils.ScreenUtils;
import com.melvenix.maifangjinbao.utils.SetDrawableUtli;
import com.melvenix.maifangjinbao.view.CustomDialog;
import com.melvenix.maifangjinbao.view.UnMoveGrideView;
import com.melvenix.maifangjinbao.view.ZoomImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestActivity extends SwipeBackActivity implements View.OnClickListener {

    private RelativeLayout suggestion1;
    private Context context = this;
    private EditText suggestion2;
    private UnMoveGrideView suggestion3;
    private Button suggestion4;
    /**
     * One dialog instance reused for the picker; its isShowing state keeps the two permission
     * grants from opening it twice.
     */
    private Dialog dialog0;
    /**
     * Set while a camera capture is pending; non-null means getCurrentPic still has a shot to
     * collect.
     */
    private Uri photoUri;
    /**
     * Full local paths of the chosen pictures, used for thumbnails, preview and upload.
     */
    private ArrayList<String> paths = new ArrayList<String>();
    private MyGrideViewAdapter mAdapter;
    /**
     * File names at the same indexes as paths, used as the upload keys for each file.
     */
    List<String> filenames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.compat(this, Color.parseColor("#DF0E2C"));
        setContentView(R.layout.activity_suggest);
        initView();
    }

    private void initView() {
        dialog0 = new Dialog(context, R.style.MyDialog2);
        suggestion1 = (RelativeLayout) findViewById(R.id.suggestion1);
        suggestion2 = (EditText) findViewById(R.id.suggestion2);
        suggestion3 = (UnMoveGrideView) findViewById(R.id.suggestion3);
        suggestion4 = (Button) findViewById(R.id.suggestion4);

        suggestion1.setOnClickListener(this);
        suggestion4.setOnClickListener(this);

        mAdapter = new MyGrideViewAdapter(this);
        suggestion3.setAdapter(mAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again when the camera returns, which is how a captured photo reaches the
        // grid.
        getCurrentPic();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggestion1:
                finish();
                break;


            case R.id.suggestion4:
                // 将输入的内容和选择的图片提交后台,将数据和文件放在一起提交请求
                if (suggestion2.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "请填写您的建议和反馈的内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                final CustomDialog customDialog = new CustomDialog(context, R.style.MyDialog2, "温馨提示", "确定提交意见和建议？","确定");
                customDialog.show();
                customDialog.setSaveOnClickListener(new CustomDialog.SaveOnClickListener() {
                    @Override
                    public void save() {
                        // The confirm dialog is closed before the request is built, so the save
                        // button cannot start a second upload.
                        customDialog.dismiss();// 只提交一次
                        Map<String, String> params = new HashMap<String, String>();
                        // The stored user id is an int with default 0; appending "" turns it into
                        // the string form the params map needs.
                        params.put("aid", PrefUtils.getInt(context, "user_id", 0) + "");
                        params.put("message", suggestion2.getText().toString().trim());

                        Map<String, File> files = new HashMap<String, File>();
                        // Files are keyed by file name, so two pictures with the same last path
                        // segment leave only the later one in the map.
                        for (int i = 0; i < paths.size(); i++) {
                            files.put(filenames.get(i), new File(paths.get(i)));
                        }
                        // Text fields and files go to the same task so they are sent in one
                        // request.
                        HttpFileAsycTask httpFileAsycTask = new HttpFileAsycTask(files, SuggestActivity.this, params);
                        httpFileAsycTask.execute("http://app.example/NewHouseJinBao/advice/addAdviceByAndroid.action");
                    }
                });
                break;

            default:
                break;
        }
    }

    @SuppressLint("SdCardPath")
    public void takePic() {
        // 意图调用相机，直接拍照然后保存到本地，再返回到界面显示（返回uri）
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 设置文件保存路径
        photoUri = FileUtil.getOutputMediaFile("/sdcard/" + "reportPhoto/");
        // 设置照片的完整路径
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The result code 1 is not handled in onActivityResult; the saved photoUri is read in
        // onResume instead.
        startActivityForResult(cameraIntent, 1);// 1表示拍照
    }

    public void getCurrentPic() {
        if (photoUri == null) {
            return;
        }
        // If no bitmap can be read (for example, the capture was cancelled), photoUri stays set
        // and the next onResume tries again.
        Bitmap bitmap = FileUtil.getBitmapFromUri(context, photoUri);
        if (bitmap != null) {
            // 加载到缩略图的条目
            paths.add(photoUri.getPath());// 将图片的路径放到ArrayList集合中，之后带去上传
            filenames.add(photoUri.getLastPathSegment());
            mAdapter.notifyDataSetChanged();
            // Cleared only after a successful add, so the same photo is not added again on a later
            // onResume.
            photoUri = null;// 清空uri
        }
    }

    // 意图调用图库的方法
    public void getPic() {
        // 通过意图，打开图片表，取出里面的图片（返回图片的uri对象）
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    // 意图的返回方法
    @SuppressLint({"SimpleDateFormat", "SdCardPath"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled here; camera results (code 1) fall to the default branch.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 2:// 图库
                    Uri imageUri = data.getData();
                    String[] imgs = {MediaStore.Images.Media.DATA};// 图片所在sd卡的真实地址
                    Cursor cursor = getContentResolver().query(imageUri, imgs, null, null, null);
                    if (cursor == null) {
                        break;
                    }
                    cursor.moveToFirst();// 游标移动到首位
                    int columnIndex = cursor.getColumnIndex(imgs[0]);// 此时游标身处地址位置
                    String imagePath = cursor.getString(columnIndex);// 已经取到图片的地址

                    if (imagePath != null) {
                        // 将图片的路径放到ArrayList集合中，之后带去上传
                        paths.add(imagePath);
                        // The last path segment becomes the file name, e.g. "/storage/pics/a.jpg"
                        // gives "a.jpg".
                        String[] split = imagePath.split("/");
                        filenames.add(split[split.length - 1]);
                    }
                    // The cursor is closed on both the null-path and the found-path route, and the
                    // grid is refreshed either way.
                    cursor.close();
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

   /* *
     * 当用户的某一项权限被拒绝之后，应用程序是不能够执行拥有该权限才可以完成的任务。
            *
            * 但是应用程序不能强迫用户赋予权限，只能通过对用户进行提示，让用户手动地给应用程序赋予权限；
            *
            * 这时，应用程序可以弹出一个对话框或者其他形式的方式来提示用户为什么该应用程序需要这个权限。*/

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are passed to PermissionUtils, which calls back into mPermissionGrant for
        // granted request codes.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant(){
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 4:
                    // The picker can be requested by both grant callbacks, so it is shown only
                    // if it is not already open.
                    if (!dialog0.isShowing()) {
                        showDialog();
                    }
                    break;
                // Same guard as code 4, since either grant can be the one that arrives while the
                // picker is already open.
                case 8:
                    if (!dialog0.isShowing()) {
                        showDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a fresh content view on each call and places it in the shared dialog0, replacing any
     * earlier one.
     */
    private void showDialog() {
        View v = View.inflate(context, R.layout.dialog_list, null);
        // 初始化控件
        ListView listView1 = (ListView) v.findViewById(R.id.listView1);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);

        dialog0.setContentView(v);
        dialog0.show();
        // Sizing and placement are applied after show(): 0.9 of the screen width, anchored to the
        // bottom with offsets 0 and 40.
        DialogSizeUtli.dialogSize(dialog0, 0.9, "width");
        DialogSizeUtli.dialogLocation(dialog0, Gravity.BOTTOM, 0, 40);
        // listView中的节上数据
        String[] str = {"拍照", "图库"};
        listView1.setAdapter(new ArrayAdapter<String>(context, R.layout.item, R.id.item_tv, str));
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 starts the camera and row 1 the gallery; the picker closes after either
                // choice.
                if (position == 0) {
                    takePic();
                } else if (position == 1) {
                    getPic();
                }
                dialog0.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog0.dismiss();// 关闭对话框
            }
        });
    }

    /**
     * 显示占据整个手机屏幕的图片,根据传递过来的图片路径解码并显示
     *
     * @param path
     */
    public void showPicDialog(String path) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog3);
        View v = View.inflate(context, R.layout.zoomimage, null);
        ZoomImageView zoomImage = (ZoomImageView) v.findViewById(R.id.zoomImage);
        Button dismissDialog = (Button) v.findViewById(R.id.dismissDialog);

        dialog.setContentView(v);
        dialog.show();
        // Sized to the whole screen in both directions.
        DialogSizeUtli.dialogSize(dialog, 1.0, 1.0);

        // The image is decoded down-sampled toward a 480×800 dp box converted to pixels, not at
        // full size.
        Bitmap bitmap = FileUtil.decodeSampledBitmapFromFd(path,
                SetDrawableUtli.dip2px(context, 480), SetDrawableUtli.dip2px(context, 800));

        zoomImage.setImage(bitmap);// 将BitMap对象传进去

        dismissDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the activity's paths and filenames directly, so every change to them must be followed
     * by notifyDataSetChanged.
     */
    class MyGrideViewAdapter extends BaseAdapter {

        private Context context;

        public MyGrideViewAdapter(Context context) {
            this.context = context;
        }

        // 根据路径的大小，显示图片的条目，多显示一个最后条目的作用就是上传图片的
        @Override
        public int getCount() {
            // With two pictures the count is 3, and position 2 is the add cell.
            return paths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(final int position, View view, ViewGroup parent) {
            // 显示添加/拍照的大图片
            View view1 = View.inflate(context, R.layout.item_grideview, null);
            ImageView imageView = (ImageView) view1.findViewById(R.id.iv);
            ImageButton ivDelete = (ImageButton) view1.findViewById(R.id.ivDelete);

            // The add cell shows the upload drawable and has no delete button.
            if (position == paths.size()) {// 显示最后一个
                imageView.setBackgroundResource(R.drawable.shangchuan);
                ivDelete.setVisibility(View.GONE);
            } else {
                // 设置图片占据大图的宽高
                Bitmap bitmap = FileUtil.decodeSampledBitmapFromFd(paths.get(position),
                                                SetDrawableUtli.dip2px(context, 40),
                                                SetDrawableUtli.dip2px(context, 40));
                imageView.setImageBitmap(bitmap);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == paths.size()) {
                        // paths.size() > 2 means three pictures are already chosen, e.g. size 3
                        // shows the limit toast and no picker.
                        if (paths.size() > 2) {
                            Toast.makeText(context, "最多添加三张图片", Toast.LENGTH_SHORT).show();
                        } else {
                            // Both permissions are requested in turn; each grant callback can open
                            // the picker, guarded by dialog0.isShowing().
                            PermissionUtils.requestPermission(SuggestActivity.this,
                                    4, mPermissionGrant);
                            PermissionUtils.requestPermission(SuggestActivity.this,
                                    8, mPermissionGrant);
                        }

                    } else {
                        // Tapping a picture cell opens the full-screen preview of that path.
                        showPicDialog(paths.get(position));
                    }
                }
            });
            // 点击删除图片
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("是否删除图片")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // position was captured when the cell was bound; removing at
                                    // it from both lists keeps paths and filenames aligned before
                                    // the grid is rebuilt.
                                    paths.remove(position);
                                    filenames.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });

            return view1;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面销毁的时候，清空suggest包下缓存的图片
        FileUtil.DeleteFile(new File("/sdcard/reportPhoto/"));
    }
}
