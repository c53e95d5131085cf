/*
 * Shows the signed-in user's photo album as a three-column grid built from the comma-separated
 * path string stored under "loginData", followed by one empty entry that acts as the add cell.
 * Tapping a photo moves the single selection to it. The remove button deletes the selected path on
 * the server after a confirmation dialog. The add cell opens the Matisse picker, and
 * onActivityResult compresses and uploads the result. After a successful upload or delete,
 * getMineDataUpdate refetches the user info, rewrites "loginData" and calls initData again, so the
 * grid is always rebuilt from local storage.
 */
package com.syrorex.gaozhongapp.ui.mine;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.baseadapter.BaseQuickAdapter;
import com.syrorex.gaozhongapp.baseadapter.BaseViewHolder;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.entify.ResultOkEntify;
import com.syrorex.gaozhongapp.ui.entify.LoginEntify;
import com.syrorex.gaozhongapp.ui.entify.MineBgPhotoEntify;
import com.syrorex.gaozhongapp.ui.entify.MineEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.GlideDisplayImage;
import com.syrorex.gaozhongapp.util.ImageCompress;
import com.syrorex.gaozhongapp.util.MyGlideEngine;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.SDCardUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人中心头布界面
 */
public class MineBgPhotoActivity extends BaseActivity {

    private LinearLayout llBack;
    private LinearLayout llRemove;
    private RecyclerView rvMineBgPhoto;

    /**
     * Bound to mineBgPhotoEntifies; every change to selection or content is pushed by calling
     * replaceData with that same list.
     */
    private BaseQuickAdapter<MineBgPhotoEntify,BaseViewHolder> rvMineBgPhotoAdapter;

    private LoginEntify loginEntify;

    /**
     * Shared by initData, the cell click handlers and the remove button. After initData it always
     * ends with one entry whose path is empty (the add cell), and at most one entry is selected.
     */
    private List<MineBgPhotoEntify> mineBgPhotoEntifies=new ArrayList<>();

    /**
     * Matched in onActivityResult so only results from callGallery trigger an upload.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Local file paths from the last picker result; cleared and refilled on each result, then read
     * by upLoadImgFile.
     */
    private List<String> selectImgList=new ArrayList<>();

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_bg_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llBack=findViewById(R.id.llBack);
        llRemove=findViewById(R.id.llRemove);
        rvMineBgPhoto=findViewById(R.id.rvMineBgPhoto);

        // The adapter must exist before initData runs, because initData ends by handing the list
        // to it.
        initRecycleView();

        initData();
    }

    /**
     * 设置数据
     */
    private void initData(){
        loginEntify=null;
        loginEntify= JSON.parseObject(mLocalStorage.getString("loginData",""),LoginEntify.class);

        mineBgPhotoEntifies.clear();

        // If loginEntify is null or has no album string, the list ends up holding only the add
        // cell.
        if(loginEntify!=null) {

            //相册地址用逗点分隔
            String imgPathStr=loginEntify.getPhotoalbum();

            //个人头布赋值
            if(imgPathStr!=null && !"".equals(imgPathStr)){

                // For example, "a.jpg,b.jpg" gives two photo entries plus the add cell, three
                // cells in all. String.split drops trailing empty pieces, so "a.jpg," yields a
                // single photo.
                String[] imgStrList=imgPathStr.split(",");
                if(imgStrList!=null && imgStrList.length>0){
                    for(int i=0;i<imgStrList.length;i++){
                        MineBgPhotoEntify mineBgPhotoEntify=new MineBgPhotoEntify();
                        mineBgPhotoEntify.setImagePath(imgStrList[i]);

                        // The first photo starts selected, so the remove button has a target
                        // without any tap.
                        if(i==0){
                            mineBgPhotoEntify.setSelectStatus(true);
                        }else{
                            mineBgPhotoEntify.setSelectStatus(false);
                        }

                        mineBgPhotoEntifies.add(mineBgPhotoEntify);
                    }
                }
            }
        }

        //添加一个
        MineBgPhotoEntify mineBgPhotoEntify=new MineBgPhotoEntify();
        mineBgPhotoEntify.setImagePath("");
        mineBgPhotoEntify.setSelectStatus(false);

        mineBgPhotoEntifies.add(mineBgPhotoEntify);

        rvMineBgPhotoAdapter.replaceData(mineBgPhotoEntifies);
    }

    /**
     * 初始化背景图片列表
     */
    private void initRecycleView(){
        // Three columns: five photos plus the add cell fill two rows.
        rvMineBgPhoto.setLayoutManager(new GridLayoutManager(this,3));
        rvMineBgPhoto.setNestedScrollingEnabled(false);
        rvMineBgPhoto.setHasFixedSize(true);
        rvMineBgPhoto.setFocusable(false);

        rvMineBgPhotoAdapter=new BaseQuickAdapter<MineBgPhotoEntify, BaseViewHolder>(R.layout.item_mine_bg_photo) {
            @Override
            protected void convert(BaseViewHolder helper, MineBgPhotoEntify item) {

                LinearLayout llBg=helper.getView(R.id.llBg);
                ImageView ivImage=helper.getView(R.id.ivImage);
                ImageView ivAddImage=helper.getView(R.id.ivAddImage);

                // A null or empty path marks the add cell: the image is hidden and the add icon is
                // shown.
                if(item.getImagePath()==null || "".equals(item.getImagePath())){
                    ivImage.setVisibility(View.GONE);
                    ivAddImage.setVisibility(View.VISIBLE);
                }else{
                    ivImage.setVisibility(View.VISIBLE);
                    ivAddImage.setVisibility(View.GONE);

                    //图片地址
                    String userImgUrl= "http://img.example" +item.getImagePath();
                    GlideDisplayImage.showImg(MineBgPhotoActivity.this,userImgUrl,ivImage);
                }

                //背景 选中白色 未选中为默认底色
                if(item.isSelectStatus()){
                    llBg.setBackgroundResource(R.color.white);
                }else{
                    llBg.setBackgroundResource(R.color.bg_mine_photo);
                }

                //选中背景
                ivImage.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {

                        // Tapping the already selected photo does nothing and avoids a redraw.
                        if(item.isSelectStatus()){
                            return;
                        }

                        //初始化其他地方未选中的背景
                        for(int i=0;i<mineBgPhotoEntifies.size();i++){
                            MineBgPhotoEntify mineBgPhotoEntify=mineBgPhotoEntifies.get(i);
                            mineBgPhotoEntify.setSelectStatus(false);
                        }

                        //现在选中的是待选中的图片
                        item.setSelectStatus(true);
                        rvMineBgPhotoAdapter.replaceData(mineBgPhotoEntifies);
                    }
                });

                // Set on every cell, but only the add cell shows ivAddImage, so only it can open
                // the picker.
                ivAddImage.setOnClickListener(new OnNoFastClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        callGallery();
                    }
                });
            }
        };

        rvMineBgPhoto.setAdapter(rvMineBgPhotoAdapter);

        // The list is still empty here; initData fills it right after.
        rvMineBgPhotoAdapter.replaceData(mineBgPhotoEntifies);
    }

    @Override
    protected void setTranslucentFlag() {
        translucent=true;
    }

    @Override
    protected void setListener() {
        llBack.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        //移除按钮
        llRemove.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                //找出当前选中的图片地址
                String selectImgStr="";
                // Keeps the path of the last selected entry. Because at most one is selected, that
                // is the only one.
                for(int i=0;i<mineBgPhotoEntifies.size();i++){
                    if(mineBgPhotoEntifies.get(i).isSelectStatus()){
                        selectImgStr=mineBgPhotoEntifies.get(i).getImagePath();
                    }
                }

                //删除该图片
                if(selectImgStr==null || "".equals(selectImgStr)){
                    if(mineBgPhotoEntifies.size()<2){
                        ToastTool.normal("\u6ca1\u6709\u56fe\u7247\u4e86");
                    }else{
                        ToastTool.normal("\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u56fe\u7247");
                    }
                }else{
                    confirmDeleteImage(selectImgStr);
                }
            }
        });
    }

    /**
     * 确认删除图片
     * @param imgPath 待删除的图片地址
     */
    private void confirmDeleteImage(final String imgPath){
        // Only the left button has a listener. It runs deletePhoto with the path captured when the
        // dialog was opened.
        creatDialogBuilder().setDialog_message("\u786e\u5b9a\u5220\u9664\u9009\u4e2d\u56fe\u7247\uff1f")
                .setDialog_Left("\u786e\u5b9a")
                .setDialog_Right("\u53d6\u6d88")
                .setCancelable(true)
                .setLeftlistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除图片的地址
                        deletePhoto(imgPath);
                    }
                }).builder().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three checks must pass. A cancelled picker, or any other request code, leaves the
        // list and server untouched.
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CODE_CHOOSE) {
            selectImgList.clear();

            List<Uri> uris=Matisse.obtainResult(data);
            for(int i=0;i<uris.size();i++){
                Uri uri=uris.get(i);
                // Content URIs from the picker are turned into file paths, because ImageCompress
                // works on paths.
                String path= SDCardUtil.getFilePathFromUri(this,uri);

                selectImgList.add(path);
            }

            //上传图片
            upLoadImgFile();
        }
    }

    /**
     * 上传图片
     *
     */
    private void upLoadImgFile(){
        // Both callbacks stop this dialog, whether the request succeeds or fails.
        startProgressDialog("\u52a0\u8f7d\u4e2d...");

        // site goes only into the header builder, while multi is the request body. Both carry
        // imgCnt, which counts empty paths that the loop below skips.
        Map<String, Object> site = new HashMap<>();
        site.put("imgCnt", selectImgList.size() + "");
        Map<String, RequestBody> multi = new HashMap<>();
        multi.put("imgCnt", parseRequestBody(selectImgList.size() + ""));

        for (int i = 0; i < selectImgList.size(); i++) {
            // Empty paths and failed compressions are skipped, so the body can hold fewer file
            // parts than imgCnt says.
            if (!TextUtils.isEmpty(selectImgList.get(i))) {
                //压缩文件
                File file = ImageCompress.compressandsaveimage(selectImgList.get(i));
                if (file != null) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    // The key closes the part name's quote and appends a filename. For index 0,
                    // the part header reads as picfiles with filename 0.png.
                    multi.put("picfiles\"; filename=\"" + i + ".png", requestBody);
                }
            }
        }
        Call<String> call= Api.getInstance().service.postUpLoadUserPhotoAlbum(ApiUtils.getCallApiHeaders(this,site,"PostData/PostUpLoadUserPhotoAlbum",""),multi);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only the HTTP status is checked here. Unlike deletePhoto, the body is not
                // parsed.
                if(response.code()==200){
                    ToastTool.normal("\u4e0a\u4f20\u6210\u529f");
                    // Reloads the album from the server so the new photo appears in the grid.
                    getMineDataUpdate();
                }else{
                    ToastTool.normal("\u4e0a\u4f20\u5931\u8d25");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                stopProgressDialog();
            }
        });
    }

    /**
     * 转换为RequestBody
     */
    public RequestBody parseRequestBody(String str) {
        // Wraps a plain value as a text/plain multipart part.
        return RequestBody.create(MediaType.parse("text/plain"), str);
    }

    /**
     * 图片的选择
     */
    private void callGallery() {
        // Allows one JPEG or PNG, or a camera capture. The result returns to onActivityResult
        // under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(true)//有数字序号
                .maxSelectable(1)//最大选择数量为1
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .capture(true)
                .captureStrategy(new CaptureStrategy(true,"com.sendtion.matisse.fileprovider"))
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * 删除图片
     */
    private void deletePhoto(String imgPath){
        // Guard for callers that pass the add cell's empty path; confirmDeleteImage is only
        // reached with a non-empty path.
        if(imgPath==null || "".equals(imgPath)){
            ToastTool.normal("\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u56fe\u7247");
            return;
        }

        startProgressDialog("\u52a0\u8f7d\u4e2d...");

        Map<String, Object> site = new HashMap<>();
        site.put("imgPath", imgPath);

        // The same site map supplies both the header signature input and the request body.
        Call<String> call= Api.getInstance().service.postDeletePhotoAlbumItem(ApiUtils.getCallApiHeaders(this,site,"PostData/PostDeletePhotoAlbumItem",""),site);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code()==200){
                    // A 200 status alone is not success; the parsed return_msg must also equal
                    // "OK".
                    ResultOkEntify deleteMineBgEntify=JSON.parseObject(response.body(),ResultOkEntify.class);
                    if("OK".equals(deleteMineBgEntify.getReturn_msg())){
                        //删除成功更新页面
                        getMineDataUpdate();
                        ToastTool.normal("\u5220\u9664\u6210\u529f");
                    }else{
                        ToastTool.normal("\u5220\u9664\u5931\u8d25");
                    }
                }else{
                    ToastTool.normal("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                stopProgressDialog();
            }
        });
    }

    /**
     * 更新界面
     */
    private void getMineDataUpdate(){
        startProgressDialog("\u52a0\u8f7d\u4e2d...");

        // No parameters are sent, so null is passed as the site map.
        Call<String> call= Api.getInstance().service.getMyInfoPageData(ApiUtils.getCallApiHeaders(this,null,"GetData/GetMyInfoPageData",""));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.code()==200){
                    MineEntify mineEntify=JSON.parseObject(response.body(),MineEntify.class);
                    // The fresh user info overwrites "loginData", and initData re-reads it, so the
                    // grid now mirrors the server's album.
                    mLocalStorage.putString("loginData",JSON.toJSONString(mineEntify.getUserInfo()));
                    initData();
                }else{
                    ToastTool.normal("\u8bf7\u6c42\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                stopProgressDialog();
            }
        });
    }
}
