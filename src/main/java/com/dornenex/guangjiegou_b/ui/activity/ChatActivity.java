/*
 * Runs a one-to-one chat screen on the Hyphenate chat client: the peer's id comes from the
 * launching intent's "username" extra, history is loaded from the local conversation, and new
 * messages arrive through a listener that is registered after the history load and removed in
 * onDestroy. Each displayed row is a string map in mlist, with keys txtwho, txtmess, head, and
 * also time for text rows, handed to ChatAdapter. The adapter is created for the first row and
 * refreshed with the whole list after that. Outgoing text and images are sent through the chat
 * manager and appended to the list at once. Images come either from a photo picker, reached after
 * a storage-permission check, or from the camera, whose thumbnail is saved as a JPEG before
 * sending.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.store.database.dao.MessageHxDao;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.adapter.ChatAdapter;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.util.StringUtil;
import com.dornenex.guangjiegou_b.vo.entity.MessageHxEntity;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

public class ChatActivity extends BaseActivity implements OnClickListener {



    /**
     * Own avatar and display name, read from AppShare in initData; mHeader fills the head of own
     * rows and both go out as attributes on every text message.
     */
    private String mHeader, mName;
    /**
     * Paths returned by the photo picker; cleared on each picker result, and only its first entry
     * is sent.
     */
    private List<String> selectedPhotos;
    /**
     * Serves both as the picker's request code and as the maximum photo count given to the picker,
     * so one photo at a time.
     */
    public static final int REQUEST_CODE = 1;
    private Button Chat;
    /**
     * mUsername is the peer's chat id and the key for the conversation, the stored profile and
     * incoming-message filtering; mDate is scratch for the last formatted time.
     */
    private String mUsername,mDate;
    List<HashMap<String, String>> mlist;// 存储聊天记录的集合
    /**
     * Scratch row reused by every method that appends to mlist; a fresh map is assigned before
     * each row, so earlier rows are not overwritten.
     */
    private HashMap<String, String> map;
    private EditText mEditText;
    private ChatAdapter caAdapter;
    private String content;
    private ListView mRecyclerView;
    private SimpleDateFormat sdf ;// 消息时间格式
    protected static final int mImageNum = 1;
    public static final int CAMERA_CODE = 12;
    /**
     * Created in getContent and kept here so onDestroy can unregister the same instance.
     */
    protected EMMessageListener msgListener = null;

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_my_chat);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.chat_bar);
        mToolBar.setTitle("私聊");
        mToolBar.setBackAction(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.mRecyclerView = (ListView) findViewById(R.id.chat_recycler_view);
        // Logs touches and returns false, so the list still handles scrolling itself.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLog.log("ontuch", "ontuch");
                return false;
            }
        });
        Chat = (Button) findViewById(R.id.btn_chat);
        mEditText = (EditText) findViewById(R.id.chat_content);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches the send button colour between the empty and non-empty states on every
                // edit, including when the field is cleared after sending.
                if (s.toString().length() == 0) {
                    Chat.setBackgroundColor(getResources().getColor(R.color.guide_shop));
                } else {
                    Chat.setBackgroundColor(getResources().getColor(R.color.chat_bt));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // All three buttons share this activity's public onClick, which dispatches on the view id.
        Chat.setOnClickListener(this);
        findViewById(R.id.iv_upload_img).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the chat manager would keep calling a listener that updates this
        // finished activity's views.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Must be created before initHXDate, since both the history rows and the incoming rows
        // format their times with it.
        sdf= new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        mHeader = AppShare.getInstance(App.getInstance()).getString("header", "");
        mName =AppShare.getInstance(App.getInstance()).getString("name","");
        // The launching intent must carry a "username" extra; every later step keys off this id.
        mUsername = getIntent().getExtras().getString("username");
        selectedPhotos = new ArrayList<>();
        // History loads first, and only then is the live listener registered, inside initHXDate's
        // final call to getContent.
        initHXDate();
        setReaded();

    }

    /**
     * 初始化历史聊天记录
     *
     */
    private void initHXDate() {

        // Rebuilt from scratch each time, so mlist holds exactly the rows of this screen's
        // session.
        mlist = new ArrayList<>();
        try {
            MessageHxEntity messageHxEntity =MessageHxDao.getInstance(mContext).getMessage(mUsername);
            // The stored profile of the peer, when it has a name, replaces the default title.
            if(messageHxEntity.getName() !=null){
                mToolBar.setTitle(messageHxEntity.getName());
            }
//          创建对话对象
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mUsername);
            //获取此会话在本地的所有聊天记录
            List<EMMessage> messages = conversation.getAllMessages();
            int msgConut = messages != null ? messages.size() : 0;
            // Loads one more page only when fewer than 10 messages are in memory and the store
            // holds more; e.g. 3 in memory out of 40 loads up to 10 older ones, while 12 in memory
            // loads none.
            if (msgConut < conversation.getAllMsgCount() && msgConut < 10) {
                String msgId = null;
                // With no message in memory msgId stays null, so the page is taken from the newest
                // end of the stored history.
                if (messages != null && messages.size()>0) {
                    msgId = messages.get(0).getMsgId();
                }
                //分页加载数据
                List<EMMessage> loadMoreMsgFromDB = conversation.loadMoreMsgFromDB(msgId, 10);
                // The loaded page is older, so it is inserted before the in-memory messages to
                // keep time order. If messages was null, this throws and the
                // catch skips the rest of the history.
                messages.addAll(0, loadMoreMsgFromDB);
            }
            //对其进行判断并添加
            AppLog.log("history", messages.toString());
            if (messages != null) {
                for (int i = 0; i < messages.size(); i++) {
                    map = new HashMap<>();
                    AppLog.log("from", messages.get(i).getFrom());
                    // Messages sent by the peer become txtMr rows with the peer's stored avatar;
                    // all others are treated as own messages with mHeader.
                    if (messages.get(i).getFrom().equals(mUsername)) {
                        map.put("txtwho", "txtMr");
                        map.put("head",messageHxEntity.getHead());
                    } else {
                        map.put("txtwho", "txtMy");
                        map.put("head", mHeader);
                    }
                    // Keeps the body's string form from index 5 up to, but not including, its last
                    // character; a 12-character string yields 6 characters.
                    map.put("txtmess",messages.get(i).getBody().toString().substring(5,messages.get(i).getBody().toString().length()-1));
                    long startTime = 0;
                    long msgTime = 0;
                    if(i ==0){
                        startTime =messages.get(i).getMsgTime();
                    }else{
                        startTime =messages.get(i-1).getMsgTime();
                    }
                    msgTime = (messages.get(i).getMsgTime()-startTime)/60000;
                    mDate =sdf.format(new Date(messages.get(i).getMsgTime()));
                    map.put("time",mDate);
                    mlist.add(map);

                    // The adapter is built on the first row and notified for every later one,
                    // scrolling the list to the newest row.
                    if(caAdapter==null){
                        caAdapter = new ChatAdapter(this,mlist,null);
                        mRecyclerView.setAdapter(caAdapter);
                    }else{
                        caAdapter.notified(mlist);
                        mRecyclerView.setSelection(mlist.size()-1);
                    }
                }
            }
        }catch (Exception e){
            AppLog.log("err","加载聊天记录异常");
            e.printStackTrace();
        }
        getContent();
    }

    /**
     * 接受发送的消息
     */
    private void getContent() {
        // Receives every incoming message batch from the chat manager, not only the peer's;
        // filtering happens inside the posted Runnable.
        msgListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(final List<EMMessage> messages) {
                //收到消息
                EMClient.getInstance().chatManager().importMessages(messages);
                AppLog.log("main","success11111111");
                // One entity is shared by the whole batch and overwritten for each peer message
                // before being stored.
                final MessageHxEntity messageHxEntity =new MessageHxEntity();
                // View and list changes are posted to the main thread, because views may only be
                // touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are added only for messages from the current peer; messages from
                        // anyone else are skipped.
                        for (int i = 0; i < messages.size(); i++) {
                            if(messages.get(i).getFrom().equals(mUsername)){
                                map = new HashMap<>();
                                map.put("txtwho", "txtMr");
                                map.put("txtmess", messages.get(i).getBody().toString().substring(5, messages.get(i).getBody().toString().length() - 1));
                                // Avatar and nickname travel as the "head" and "name" attributes
                                // set by the sender's onClick; the second argument is the fallback
                                // when an attribute is absent.
                                map.put("head", messages.get(i).getStringAttribute("head","头像"));
                                String time =sdf.format(new Date(messages.get(i).getMsgTime()));
                                map.put("time",time);
                                long startTime = 0;
                                long msgTime = 0;
                                if (i == 0) {
                                    startTime = messages.get(i).getMsgTime();
                                } else {
                                    startTime = messages.get(i - 1).getMsgTime();
                                }
                                msgTime = (messages.get(i).getMsgTime() - startTime) / 1;
                                mDate =sdf.format(new Date(messages.get(i).getMsgTime()));
                                map.put("time",mDate);
                                messageHxEntity.setHead(messages.get(i).getStringAttribute("head","头像"));
                                messageHxEntity.setUsername(messages.get(i).getFrom());
                                messageHxEntity.setName(messages.get(i).getStringAttribute("name","昵称"));
                                AppLog.log("messages1",messages.get(i).getStringAttribute("name","头像")+"---"+messages.get(i).getStringAttribute("head","昵称"));
                                // The title follows the nickname carried by the latest message
                                // from the peer.
                                mToolBar.setTitle(messages.get(i).getStringAttribute("name","昵称"));
                                MessageHxEntity messageHx =MessageHxDao.getInstance(mContext).getMessage(messages.get(i).getFrom());
                                // A stored profile with a name is rewritten only when the incoming
                                // name or avatar differs; a profile without a name leads to an
                                // insert.
                                if(messageHx.getName() !=null){
                                    if(messageHx.getName().equals(messages.get(i).getStringAttribute("name","昵称")) &&messageHx.getHead().equals(messages.get(i).getStringAttribute("head","头像"))){

                                    }else{
                                        MessageHxDao.getInstance(mContext).updateMessage(messageHxEntity);
                                    }

                                }else{
                                    MessageHxDao.getInstance(mContext).insertMessage(messageHxEntity);
                                }
                                // Also caches the sender's avatar and nickname in AppShare under
                                // the sender's id as "head,name"; e.g. "h.png" and "n1" are stored
                                // as "h.png,n1".
                                AppShare.getInstance(App.getInstance()).putString(messages.get(i).getFrom(),
                                        messages.get(i).getStringAttribute("head","昵称")+","+messages.get(i).getStringAttribute("name","头像"));
                                AppLog.log("nameHead",messages.get(i).getStringAttribute("head","没有昵称")+ messages.get(i).getStringAttribute("name","没有头像"));
                                mlist.add(map);
                                if (caAdapter == null) {
                                    caAdapter = new ChatAdapter(ChatActivity.this, mlist, null);
                                    mRecyclerView.setAdapter(caAdapter);
                                } else {
                                    caAdapter.notified(mlist);
                                    mRecyclerView.setSelection(mlist.size() - 1);
                                }
                            }else{
                                continue;
                            }
                        }
                    }
                });
                // Runs as soon as the Runnable is posted, so messages arriving while this screen
                // is open are never left unread.
                clearMes();
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                //收到透传消息
            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {
                //收到已读回执
            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message) {
                //收到已送达回执
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                //消息状态变动
            }
        };

        // Registration happens once per initHXDate call; onDestroy removes this same instance.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);



    }

    @Override
    protected void unRegisterObserver() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chat:
                content = mEditText.getText().toString();
                // Blank input only shows a toast; nothing is sent or appended.
                if (StringUtil.isEmpty(content)) {
                    AndroidUtil.showToast(App.getInstance(), "消息内容不能为空！");
                    return;
                }
                //创建一条文本消息，content 为消息文字内容，mUsername 为对方用户的 id
                EMMessage message = EMMessage.createTxtSendMessage(content, mUsername);
                //  设置自定义属性
                message.setAttribute("head", mHeader);
                // The receiving side reads these same "head" and "name" attributes in
                // onMessageReceived to show the sender and update its stored profile.
                message.setAttribute("name", mName);
                //发送消息
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        AppLog.log("msg", "成功");
                    }

                    @Override
                    public void onError(int i, String s) {
                        AppLog.log("msgE", s);
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        AppLog.log("msgP", s);
                    }
                });
                EMClient.getInstance().chatManager().sendMessage(message);
                mEditText.setText("");
                map = new HashMap<>();
                map.put("txtwho", "txtMy");
                // Uses the same index-5-to-last-but-one slice as the history rows, so sent and
                // loaded text rows look alike.
                map.put("txtmess",message.getBody().toString().substring(5,message.getBody().toString().length()-1));
                map.put("head", mHeader);
                mDate =sdf.format(new Date(message.getMsgTime()));
                map.put("time",mDate);
                mlist.add(map);
                if(caAdapter==null){
                    caAdapter = new ChatAdapter(this,mlist,null);
                    mRecyclerView.setAdapter(caAdapter);
                }else{
                    caAdapter.notified(mlist);
                    mRecyclerView.setSelection(mlist.size()-1);
                }
                break;
            case R.id.iv_upload_img:
                // The picker opens only after the storage read permission is checked;
                // RequestCode.Button supplies both the request code and the view id used when it
                // is granted.
                checkPermission(RequestCode.Button);
                break;
            case R.id.iv_camera:
                // Starts the system camera with no output file, so the result arrives in
                // onActivityResult as a "data" extra.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(intent, CAMERA_CODE);
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        clearMes();
    }

    /**
     * Marks every message in the peer's conversation as read; a missing conversation is ignored.
     */
    private void clearMes() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mUsername);
// 把此会话的未读数置为 0
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * Ties a permission request to the view id that should be handled once the permission is
     * available; the ordinal is used as the request code, so Button requests with 0.
     */
    enum RequestCode {
        Button(R.id.button);

        @IdRes
        final int mViewId;

        RequestCode(@IdRes int viewId) {
            mViewId = viewId;
        }
    }

    /**
     * With the permission already granted the picker opens at once through onClick(int).
     */
    private void checkPermission(@NonNull RequestCode requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due after a denial, a hint is shown and the permission is
            // requested again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Requests directly when no rationale is due, for example on the first request.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode.ordinal());
            } else {
                AndroidUtil.showToast(App.getInstance(), "需要存储权限才能选择图片");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode.ordinal());
            }
        } else {
            onClick(requestCode.mViewId);
        }
    }

    /**
     * Handles ids from RequestCode; only R.id.button is handled, and it opens the picker with a
     * 4-column grid.
     */
    private void onClick(@IdRes int viewId) {
        switch (viewId) {

            case R.id.button:
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                PhotoPickerIntent.setPhotoCount(intent, REQUEST_CODE);
                PhotoPickerIntent.setColumn(intent, 4);

                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Picker results are copied into selectedPhotos and sent, unless no list came back, in
        // which case nothing is sent.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            }
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
                sendPhotos(selectedPhotos);
            }

        }
        AppLog.log("imgSize", String.valueOf(selectedPhotos.size()));
        // Camera results are written to a JPEG under /sdcard/myImage before sending, and only when
        // external storage is mounted.
        if(resultCode ==Activity.RESULT_OK && requestCode ==CAMERA_CODE) {
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                Log.i("TestFile",
                        "SD card is not avaiable/writeable right now.");
                return;
            }
            DateFormat df = new DateFormat();
            // The file name is the current local time in the yyyyMMdd_hhmmss pattern plus ".jpg".
            String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            Bundle bundle = data.getExtras();
            // The camera returns this bitmap in the intent because no output file was set.
            Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式
            File file = new File("/sdcard/myImage/");
            file.mkdirs();// 创建文件夹
            String fileName = "/sdcard/myImage/" + name;
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(fileName);
                // Quality 100 is the highest JPEG quality setting; a FileNotFoundException is only
                // logged, and the path is sent regardless.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);// 把数据写入文件
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (stream != null) {
                        stream.flush();
                        stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppLog.log("imgpath",fileName);
            List<String> strings =new ArrayList<>();
            strings.add(fileName);
            // Sent through the same path as picked photos, as a one-element list.
            sendPhotos(strings);
        }

    }

    /**
     * 图片显示
     * @param photos
     */
    private void sendPhotos(List<String> photos) {
        //创建一条图片消息，false 为不发送原图
        EMMessage emMessage =EMMessage.createImageSendMessage(photos.get(0),false,mUsername);
        // Only photos.get(0) is sent, so the list must be non-empty; callers pass at least one
        // path.
        EMClient.getInstance().chatManager().sendMessage(emMessage);
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                AppLog.log("msg", "成功");
            }

            @Override
            public void onError(int i, String s) {
                AppLog.log("msgE", s);
            }

            @Override
            public void onProgress(int i, String s) {
                AppLog.log("msgP", s);
            }
        });
        // Clears any typed text, as a text send does.
        mEditText.setText("");
        map = new HashMap<>();
        map.put("txtwho","txtMy");
        AppLog.log("hxmsg",emMessage.getBody().toString());
        String s =emMessage.getBody().toString();
        // When the body's string form starts with "image", its second comma-separated field
        // becomes the row text; e.g. "a,b,c" gives "b". Image rows get no time entry.
        if(s.substring(0,5).equals("image")){
            String s1 =s.split(",")[1];
            s = s1;
            AppLog.log("msgInfo",s);
        }
        map.put("txtmess",s);
        map.put("head", mHeader);
        mlist.add(map);
        if(caAdapter==null){
            caAdapter = new ChatAdapter(this,mlist,null);
            mRecyclerView.setAdapter(caAdapter);
        }else{
            caAdapter.notified(mlist);
            mRecyclerView.setSelection(mlist.size()-1);
        }

    }

    /**
     * 自动隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, and the event is always passed on, so touches still reach
        // their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds; any other focused view never hides the keyboard.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside; with left 0
            // and width 100, x of 50 keeps the keyboard and x of 100 hides it.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void HideSoftInput(IBinder token) {
        // A null token, from a view not attached to a window, is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called from initData after the history load, so the conversation counts as read as soon as
     * the screen opens.
     */
    private void setReaded(){
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mUsername);
// 把此会话的未读数置为 0
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

}
