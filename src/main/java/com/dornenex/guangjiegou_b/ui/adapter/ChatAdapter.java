/*
 * Renders a chat history, held as a list of string maps, in a BaseAdapter and picks one of two row
 * layouts per entry by whether its "txtwho" value equals "txtMr". getView reads "txtwho",
 * "txtmess", "head" and "time" from each map. "txtmess" decides whether the row shows text or
 * loads an image with Glide, and "head" supplies the avatar. The list passed to the constructor or
 * to notified is kept by reference, so later edits to it appear after a refresh.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row data. Each map needs a non-null "txtmess", because getView calls length() on it before
     * any other check.
     */
    List<HashMap<String,String>> map=new ArrayList<>();
    public ChatAdapter(Context context, List<HashMap<String,String>> list, View.OnClickListener l) {
        this.map=list;
        this.context=context;
    }


    @Override
    public int getCount() {
        return map.size();
    }

    @Override
    public Object getItem(int position) {
        return map.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder only groups the views of the row inflated in this call. It is never set as
        // the view's tag and convertView is not read, so every call builds a fresh row.
        MyHolder myHolder =new MyHolder();

        View  view;
        // Only rows whose "txtwho" is exactly "txtMr" use item_chat_activity. Every other value,
        // including a missing key, uses item_chat_activity2. Calling equals on the literal avoids
        // a null check on the map value.
        if("txtMr".equals(map.get(position).get("txtwho"))){
            view=View.inflate(App.getInstance(), R.layout.item_chat_activity,null);
            myHolder.contentText=(TextView)view.findViewById(R.id.content);
            myHolder.contentImage=(ImageView)view.findViewById(R.id.iv_content);
            // Example: ":x,y,ABCDEFGHIJpic.png" splits into three fields and the third is 17 long,
            // so the image branch loads "pic.png". ":x,y" has only two fields and is shown as
            // text.
            String content=map.get(position).get("txtmess");
            // messages starting with ":" carry an image url in their third comma-separated field
            if(content.length()>1&&content.substring(0,1).equals(":")&&content.split(",").length>2
                    &&content.split(",")[2].length()>=10) {
                myHolder.contentText.setVisibility(View.GONE);
                myHolder.contentImage.setVisibility(View.VISIBLE);
                String[] imgurl= content.split(",");
                // The message has at least three comma-separated fields here, the third at least
                // ten long; otherwise it is shown as text instead.
                String url=imgurl[2];
                // The first ten characters of the third field are dropped.
                String imgUrl=url.substring(10,url.length());
                Glide.with(context).load(imgUrl).centerCrop().thumbnail(0.1f)
                        .placeholder(R.mipmap.image_three_2x).error(R.mipmap.image_three_2x).into(myHolder.contentImage);
            }else {
                myHolder.contentText.setVisibility(View.VISIBLE);
                myHolder.contentImage.setVisibility(View.GONE);
                myHolder.contentText.setText(map.get(position).get("txtmess"));
            }

            myHolder.userImage=(ImageView)view.findViewById(R.id.user_img);
            // In this layout the avatar URL gets "@40w" appended. The other layout loads "head"
            // unchanged.
            Glide.with(context).load(map.get(position).get("head")+"@40w").centerCrop().thumbnail(0.1f)
                    .placeholder(R.mipmap.image_three_2x).error(R.mipmap.image_three_2x).into(myHolder.userImage);
        }else{
            view=View.inflate(App.getInstance(), R.layout.item_chat_activity2,null);
            myHolder.contentText=(TextView)view.findViewById(R.id.content);
            myHolder.contentImage=(ImageView)view.findViewById(R.id.iv_content);
            String content=map.get(position).get("txtmess");
            // This check runs before the ":" rule, so a "localurl" message is never parsed into
            // comma fields. The length must exceed 8, so a message that is exactly "localurl"
            // falls through to the later checks.
            if(content.length()>8&&content.substring(0,8).equals("localurl")) {
                myHolder.contentImage.setVisibility(View.VISIBLE);
                myHolder.contentText.setVisibility(View.GONE);
                // substring(9) drops "localurl" and the one character after it.
                // "localurl:/a/b.jpg" loads "/a/b.jpg", and a nine-character message yields an
                // empty path.
                String imgUrl=map.get(position).get("txtmess").substring(9,map.get(position).get("txtmess").length());
                Glide.with(context).load(imgUrl).centerCrop().thumbnail(0.1f)
                        .placeholder(R.mipmap.image_three_2x).error(R.mipmap.image_three_2x).into(myHolder.contentImage);
            }else if(content.length()>1&&content.substring(0,1).equals(":")&&content.split(",").length>2
                    &&content.split(",")[2].length()>=10) {
                myHolder.contentText.setVisibility(View.GONE);
                myHolder.contentImage.setVisibility(View.VISIBLE);
                String[] imgurl= content.split(",");
                String url=imgurl[2];
                String imgUrl=url.substring(10,url.length());
                AppLog.log("imgUrl",imgUrl);
                AppLog.log("imgUrl",content);
                Glide.with(context).load(imgUrl).centerCrop().thumbnail(0.1f)
                        .placeholder(R.mipmap.image_three_2x).error(R.mipmap.image_three_2x).into(myHolder.contentImage);
            }else {
                myHolder.contentText.setVisibility(View.VISIBLE);
                myHolder.contentImage.setVisibility(View.GONE);
                myHolder.contentText.setText(map.get(position).get("txtmess"));
            }

            myHolder.userImage=(ImageView)view.findViewById(R.id.user_img);
            Glide.with(context).load(map.get(position).get("head")).centerCrop().thumbnail(0.1f)
                    .placeholder(R.mipmap.image_three_2x).error(R.mipmap.image_three_2x).into(myHolder.userImage);
        }

        // Both layouts must contain a view with id time. It is filled after either branch has run.
        myHolder.timeText=(TextView)view.findViewById(R.id.time);
        myHolder.timeText.setText(map.get(position).get("time"));
        return view;
    }
    class MyHolder{
        TextView contentText;
        TextView timeText;
        ImageView contentImage;
        ImageView userImage;
    }

    /**
     * Swaps in the given list by reference and redraws, so getCount and getView read the new list
     * from then on.
     */
    public void notified(List<HashMap<String,String>> list) {
        map=list;
        notifyDataSetChanged();
    }
}
