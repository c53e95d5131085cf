/*
 * Composes a forum post with a title and a rich-text body of text blocks and images, and can
 * reopen it from or save it to a local draft row. On start, initView either loads a draft by id
 * from the database and replays its body into the editor, or takes the topic id and name from the
 * intent. Pressing post resets the collected fields and serializes the editor into paragraph
 * markup, gathering plain text and image paths on the way. textFilter then checks the input
 * locally and asks the server to screen the text; only a clean result reaches confirmPost, which
 * sends a multipart request with compressed images. Closing or pressing back offers to save a
 * draft when the editor has content, and picked images are scaled, saved and inserted off the main
 * thread.
 */
package com.syrorex.gaozhongapp.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrorex.gaozhongapp.R;
import com.syrorex.gaozhongapp.base.BaseActivity;
import com.syrorex.gaozhongapp.dbtool.PostDraftInfo;
import com.syrorex.gaozhongapp.dbtool.PostDraftInfo_Table;
import com.syrorex.gaozhongapp.editor.RichTextEditor;
import com.syrorex.gaozhongapp.network.view.ToastTool;
import com.syrorex.gaozhongapp.ui.entify.PostTextFilterEntify;
import com.syrorex.gaozhongapp.util.Api;
import com.syrorex.gaozhongapp.util.ApiUtils;
import com.syrorex.gaozhongapp.util.CommonUtil;
import com.syrorex.gaozhongapp.util.DateUtil;
import com.syrorex.gaozhongapp.util.IconTextView;
import com.syrorex.gaozhongapp.util.ImageCompress;
import com.syrorex.gaozhongapp.util.ImageUtils;
import com.syrorex.gaozhongapp.util.MyGlideEngine;
import com.syrorex.gaozhongapp.util.OnNoFastClickListener;
import com.syrorex.gaozhongapp.util.RichTextStringUtils;
import com.syrorex.gaozhongapp.util.SDCardUtil;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

//发帖
public class PostActivity extends BaseActivity {

    /**
     * Request code passed to the picker in callGallery and matched in onActivityResult; results
     * carrying any other code are ignored.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    private IconTextView itvFinish;
    private IconTextView itvSelectImg;
    private EditText etTitlePost;
    private RichTextEditor rteContentPost;
    private TextView tvPost, tvPostTypeName;

    /**
     * Read from the intent only when fromDarft is set, defaulting to 0; it is used to reload the
     * draft, to overwrite it in saveDarft, and to delete it after a successful post.
     */
    private int postDraftId;//草稿ID
    /**
     * postImgs holds comma-joined image paths and filterText the concatenated plain text;
     * getEditData only appends to both, so they must be cleared before each call.
     */
    private String postTitle = "", postContent = "", postImgs = "", filterText = "", topicId = "", topicName = "";//数据信息
    /**
     * Bounds passed to ImageUtils.getSmallBitmap when loading both draft images and newly picked
     * images.
     */
    private int screenWidth, screenHeight;//屏幕的宽高
    private boolean fromDarft = false;//是否来源于草稿箱

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post;
    }

    @Override
    protected void setTranslucentFlag() {
        translucent = false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        screenWidth = CommonUtil.getScreenWidth(this);
        screenHeight = CommonUtil.getScreenHeight(this);

        itvFinish = findViewById(R.id.itvFinish);
        itvSelectImg = findViewById(R.id.itvSelectImg);
        etTitlePost = findViewById(R.id.etTitlePost);
        rteContentPost = findViewById(R.id.rteContentPost);
        tvPost = findViewById(R.id.tvPost);
        tvPostTypeName = findViewById(R.id.tvPostTypeName);

        fromDarft = getIntent().getBooleanExtra("fromDarft", false);
        if (fromDarft) {
            postDraftId = getIntent().getIntExtra("postDraftId", 0);
            // querySingle gives null when no row matches, for example id 0 from a missing extra;
            // topicId and topicName then keep their empty initial values and the fallback label
            // below applies.
            final PostDraftInfo postDraftInfo = SQLite.select().from(PostDraftInfo.class).where(PostDraftInfo_Table.postDraftId.is(postDraftId)).querySingle();
            if (postDraftInfo != null) {
                topicId = postDraftInfo.topicId;
                topicName = postDraftInfo.topicName;

                if (postDraftInfo.postTitle != null) {
                    etTitlePost.setText(postDraftInfo.postTitle);
                } else {
                    etTitlePost.setText("");
                }

                // Posted to the editor's message queue so the draft replay runs after this setup
                // returns; showEditData measures the editor and adds child views to it.
                rteContentPost.post(new Runnable() {
                    @Override
                    public void run() {
                        showEditData(postDraftInfo.postContent);
                    }
                });
            }
        } else {
            topicId = getIntent().getStringExtra("topicId");
            topicName = getIntent().getStringExtra("topicName");
        }
        // A null or empty topic name, from a missing extra or a draft without one, is replaced by
        // the generic label and written back so saveDarft stores it too.
        if (topicName != null && !"".equals(topicName)) {
            tvPostTypeName.setText(topicName);
        } else {
            topicName = "普通帖子";
            tvPostTypeName.setText("普通帖子");
        }
    }

    @Override
    protected void changeThemeShow() {

    }

    @Override
    protected void setListener() {
        //关闭页面
        itvFinish.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                closeNowPage();
            }
        });

        //选择图片
        itvSelectImg.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                closeSoftKeyInput();
                callGallery();
            }
        });

        //发表
        tvPost.setOnClickListener(new OnNoFastClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Reset before each attempt because getEditData appends to postImgs and
                // filterText, so a second tap would otherwise send every image path and text
                // twice; getEditData must run before textFilter, which reads postContent and
                // filterText.
                postTitle = "";
                postContent = "";
                postImgs = "";
                filterText = "";
                postTitle = etTitlePost.getText().toString();
                postContent = getEditData();
                textFilter();
            }
        });
    }

    /**
     * 是否保存为草稿
     */
    private void closeNowPage() {
        // Uses the draft format from getTextEditData, which showEditData can split by img tag
        // later; the title is not part of this string, so a page with only a title closes without
        // asking.
        final String postDarftContent = getTextEditData();
        if (postDarftContent != null && !"".equals(postDarftContent)) {
            // The left button saves the draft and closes; the right button closes without saving.
            creatDialogBuilder().setDialog_message("是否存为草稿?")
                    .setDialog_Left("确定").setDialog_Right("取消")
                    .setCancelable(true)
                    .setLeftlistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveDarft(postDarftContent);
                        }
                    })
                    .setRightlistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .builder()
                    .show();
        } else {
            finish();
        }
    }

    private void saveDarft(String postContent) {
        // Editing an existing draft reloads its row so save() updates it instead of adding a
        // second record; if that row is gone, a new record is created.
        PostDraftInfo postDraftInfo = null;
        if (fromDarft) {
            postDraftInfo = SQLite.select().from(PostDraftInfo.class).where(PostDraftInfo_Table.postDraftId.is(postDraftId)).querySingle();
        }
        if (postDraftInfo == null) {
            postDraftInfo = new PostDraftInfo();
        }
        postDraftInfo.postContent = postContent;
        postDraftInfo.createDate = DateUtil.getTimestampDate(System.currentTimeMillis() + "");
        postDraftInfo.postTitle = etTitlePost.getText().toString().trim();
        postDraftInfo.topicId = topicId;
        postDraftInfo.topicName = topicName;
        postDraftInfo.save();
        ToastTool.normal("保存成功");
        finish();
    }

    /**
     * 监听关闭页面
     */
    @Override
    public void onBackPressed() {
        closeNowPage();
    }

    /**
     * 是否包含汉字
     */
    public static boolean isContainChinese(String str) {
        // The range U+4E00 to U+9FA5 is the basic CJK ideograph block, and find() succeeds on the
        // first match anywhere, so "abc中" gives true and "abc123" gives false.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 文本内容安全检测
     */
    private void textFilter() {
        // Only ASCII spaces are removed, so a title made only of those spaces counts as empty,
        // while tabs or full-width spaces still count as content.
        String titleCheck = etTitlePost.getText().toString().trim();
        titleCheck = titleCheck.replaceAll(" ", "");
        if ("".equals(titleCheck) || titleCheck == null) {
            ToastTool.normal("请输入标题");
            return;
        }
        // Strips the exact wrappers written by getEditData, leaving text and image paths; a body
        // holding only an image leaves a path such as "/sd/a.jpg", which has no Chinese character
        // and is rejected below.
        String textMsg = postContent.replaceAll(" ", "");
        textMsg = textMsg.replaceAll("<p class=\"p_n\">", "");
        textMsg = textMsg.replaceAll("</p>", "");
        textMsg = textMsg.replaceAll("<p class=\"p_n p_11\"><img src=\"", "");
        textMsg = textMsg.replaceAll("\" class=\"img_n\" /></p>", "");
        String checkTest = textMsg;
        Logger.e("TAG===>",checkTest);
        // The body must contain at least one Chinese character, so an English-only body such as
        // "hello" is refused with the same prompt as an empty one.
        if ("".equals(checkTest) || !isContainChinese(checkTest)) {
            ToastTool.normal("请输入内容");
            return;
        }

        startProgressDialog("加载中...");
        Map<String, Object> params = new HashMap<String, Object>();
        // Screens the title plus filterText, the plain text blocks without markup or image paths,
        // encoded by ApiUtils.string2Unicode.
        params.put("content", ApiUtils.string2Unicode(postTitle + filterText));

        // Headers are derived from the params and the endpoint name, so params must be complete
        // before this call.
        Map<String, Object> headers = ApiUtils.getCallApiHeaders(this, params, "PostData/PostTextFilter", "");
        Call<String> callPostTextFilter = Api.getInstance().service.postTextFilter(headers, params);
        callPostTextFilter.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    PostTextFilterEntify postTextFilterEntify = JSON.parseObject(response.body(), PostTextFilterEntify.class);
                    // A flagged result shows a message and closes the progress dialog.
                    if (!postTextFilterEntify.isIsContain()) {
                        // Closes this dialog before confirmPost opens its own.
                        stopProgressDialog();
                        confirmPost();
                        return;
                    } else {
                        ToastTool.normal("内容包含敏感词,请修改后再发表");
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * 确定发表
     */
    private void confirmPost() {
        startProgressDialog("加载中...");

        // params and bodies carry the same fields: the string map feeds only header generation,
        // and the RequestBody map is what gets sent, so any field added to one must be added to
        // the other.
        Map<String, String> params = new HashMap<String, String>();
        Map<String, RequestBody> bodies = new HashMap<String, RequestBody>();

        // A missing or empty topic is sent as "0".
        if (topicId != null && !"".equals(topicId)) {
            params.put("topicID", topicId);
            bodies.put("topicID", parseRequestBody(topicId));
        } else {
            params.put("topicID", "0");
            bodies.put("topicID", parseRequestBody("0"));
        }

        params.put("postcategoryID", "1");
        bodies.put("postcategoryID", parseRequestBody("1"));

        if (postTitle != null && !"".equals(postTitle)) {
            params.put("postName", ApiUtils.string2Unicode(postTitle));
            bodies.put("postName", parseRequestBody(ApiUtils.string2Unicode(postTitle)));
        } else {
            params.put("postName", "");
            bodies.put("postName", parseRequestBody(""));
        }

        // postDesc is the full paragraph markup from getEditData, encoded like the title.
        params.put("postDesc", ApiUtils.string2Unicode(postContent));
        bodies.put("postDesc", parseRequestBody(ApiUtils.string2Unicode(postContent)));

        // The comma-joined local image paths are sent only when the title is non-empty; textFilter
        // has already required a non-blank title before this runs.
        if (postTitle != null && !"".equals(postTitle)) {
            params.put("postImg", ApiUtils.string2Unicode(postImgs));
            bodies.put("postImg", parseRequestBody(ApiUtils.string2Unicode(postImgs)));
        } else {
            params.put("postImg", "");
            bodies.put("postImg", parseRequestBody(""));
        }

        // Location and city come from local storage and fall back to empty strings if they were
        // never stored.
        params.put("lon", mLocalStorage.getString("long", ""));
        bodies.put("lon", parseRequestBody(mLocalStorage.getString("long", "")));
        params.put("lat", mLocalStorage.getString("lat", ""));
        bodies.put("lat", parseRequestBody(mLocalStorage.getString("lat", "")));
        params.put("cityName", mLocalStorage.getString("city", ""));
        bodies.put("cityName", parseRequestBody(mLocalStorage.getString("city", "")));
        params.put("terminal", Build.SERIAL + "");
        bodies.put("terminal", parseRequestBody(Build.SERIAL + ""));

        // Splitting "" on "," yields one empty element that isEmpty skips, so a post without
        // images adds no file parts; with "/a.jpg,/b.jpg" the loop compresses both paths.
        String[] imgPaths = postImgs.split(",");
        if (imgPaths != null && imgPaths.length > 0) {
            for (int i = 0; i < imgPaths.length; i++) {
                if (!TextUtils.isEmpty(imgPaths[i])) {
                    //压缩图片并保存
                    File imgFile = ImageCompress.compressandsaveimage(imgPaths[i]);
                    if (imgFile != null) {
                        RequestBody photo = RequestBody.create(MediaType.parse("image/*"), imgFile);
                        //photo是文件，picfiles是服务器上的参数名
                        bodies.put("picfiles\"; filename=\"" + i + ".png", photo);
                    }
                }
            }
        }

        Map<String, Object> headers = ApiUtils.getCallApiHeaders(this, params, "PostData/PostInsertPostInfo", "");
        Call<String> callPostInsertPostInfos = Api.getInstance().service.postInsertPostInfo(headers, bodies);
        callPostInsertPostInfos.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success needs both HTTP 200 and a body of exactly "OK"; the source draft row is
                // deleted only then, so a failed post leaves it in place.
                if (response.code() == 200) {
                    if ("OK".equals(response.body())) {
                        if (fromDarft) {
                            PostDraftInfo postDraftInfo = SQLite.select().from(PostDraftInfo.class).where(PostDraftInfo_Table.postDraftId.is(postDraftId)).querySingle();
                            if (postDraftInfo != null) {
                                postDraftInfo.delete();
                            }
                        }
                        ToastTool.normal("发帖成功");
                        finish();
                    } else {
                        ToastTool.normal("发帖失败");
                    }
                } else {
                    ToastTool.normal("请求失败,请检查网络");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastTool.normal("请求失败，请检查网络");
                stopProgressDialog();
            }
        });
    }

    /**
     * Wraps a plain string as a text/plain part so it can share the multipart map with the image
     * files.
     */
    public RequestBody parseRequestBody(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), json);
        return requestBody;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data is ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE:
                    insertImagesSync(data);
                    break;
            }
        }
    }

    /**
     * 异步方式插入图片
     */
    private void insertImagesSync(final Intent data) {
        // measure(0, 0) uses UNSPECIFIED specs so the editor reports a measured width, which
        // onNext passes as the display width of each inserted image.
        rteContentPost.measure(0, 0);

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) {
                try {
                    // Runs on an io thread: each picked Uri is resolved to a file path, downscaled
                    // to the screen bounds, saved again and emitted one at a time; an exception
                    // stops the rest and goes to onError, while images already inserted stay.
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    for (Uri uri : mSelected) {
                        String imagePath = SDCardUtil.getFilePathFromUri(PostActivity.this, uri);
                        Bitmap bitmap = ImageUtils.getSmallBitmap(imagePath, screenWidth, screenHeight);
                        imagePath = SDCardUtil.saveToSdCard(bitmap);
                        emitter.onNext(imagePath);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull String imagePath) {
                        // Called on the main thread for each saved path, in the order the picker
                        // returned them.
                        rteContentPost.insertImage(imagePath, rteContentPost.getMeasuredWidth());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        stopProgressDialog();
                        ToastTool.normal("图片插入失败:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        stopProgressDialog();
                        ToastTool.normal("图片插入成功");

                    }
                });
    }

    private void callGallery() {
        // Allows up to three JPEG, PNG or GIF images plus camera capture through the given file
        // provider authority; the selection arrives in onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(PostActivity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(3)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new MyGlideEngine())
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.sendtion.matisse.fileprovider"))
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void closeSoftKeyInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus, since its window token is needed
        // for the call.
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取编辑框的内容
     *
     * @return 内容
     */
    private String getEditData() {
        // Each text block becomes <p class="p_n">text</p> and each image <p class="p_n p_11"><img
        // src="path" class="img_n" /></p>; textFilter strips exactly these strings, so changing
        // one format means changing both. For blocks "你好", /a.jpg and /b.jpg, postImgs ends as
        // "/a.jpg,/b.jpg" and filterText gains "你好".
        List<RichTextEditor.EditData> editList = rteContentPost.buildEditData();
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append("<p class=\"p_n\">").append(itemData.inputStr).append("</p>");
                filterText = filterText + itemData.inputStr;
            } else if (itemData.imagePath != null) {
                content.append("<p class=\"p_n p_11\"><img src=\"").append(itemData.imagePath).append("\" class=\"img_n\" /></p>");
                if ("".equals(postImgs)) {
                    postImgs = postImgs + itemData.imagePath;
                } else {
                    postImgs = postImgs + "," + itemData.imagePath;
                }
            }
        }
        return content.toString();
    }

    /**
     * Builds the draft form: raw text joined with bare <img src="path"/> tags and no paragraph
     * wrappers, so text "a", image /x.jpg and text "b" become a<img src="/x.jpg"/>b.
     */
    private String getTextEditData() {
        List<RichTextEditor.EditData> editList = rteContentPost.buildEditData();
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr);
            } else if (itemData.imagePath != null) {
                content.append("<img src=\"").append(itemData.imagePath).append("\"/>");
            }
        }
        Logger.e(content.toString());
        return content.toString();
    }

    /**
     * 显示草稿内容
     */
    protected void showEditData(String content) {
        // Clears the editor, then appends each piece at the end in order: pieces containing "<img"
        // become images and all others become text blocks.
        rteContentPost.clearAllLayout();
        List<String> textList = RichTextStringUtils.cutStringByImgTag(content);
        for (int i = 0; i < textList.size(); i++) {
            String text = textList.get(i);
            if (text.contains("<img")) {
                String imagePath = RichTextStringUtils.getImgSrc(text);
                rteContentPost.measure(0, 0);
                // When getSmallBitmap returns null, that image is left out of the editor while the
                // text around it is still restored.
                Bitmap bitmap = ImageUtils.getSmallBitmap(imagePath, screenWidth, screenHeight);
                if (bitmap != null) {
                    rteContentPost.addImageViewAtIndex(rteContentPost.getLastIndex(), bitmap, imagePath);
                }
            } else {
                rteContentPost.addEditTextAtIndex(rteContentPost.getLastIndex(), text);
            }
        }
    }
}
