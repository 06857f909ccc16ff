/*
 * Renders a chat conversation through a BaseAdapter in which every row comes from the single
 * layout item_user_chat, and the message's type decides which parts of it are shown. Types "4" and
 * "3" show a product card; type "3" adds a send link that posts the goods id on the EventBus.
 * Other types are chat bubbles: right-hand when the sender matches the logged-in user, left-hand
 * otherwise, showing text for type "1" and an image for type "2". Recycled rows keep the
 * visibility set by their previous message, so the branches explicitly hide the parts they do not
 * use. Tapping a bubble image opens ViewPagerActivity with that single image.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.library.bubbleview.BubbleTextVew;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.ViewPagerActivity;
import com.pelmevia.customer.entitys.UserChatBean;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.views.BubbleImageView;
import com.pelmevia.customer.views.CircleImageView;

import java.util.List;

import org.simple.eventbus.EventBus;

public class UserChatAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list itself, held by reference. Messages the caller adds to it appear only
     * after the caller calls notifyDataSetChanged.
     */
    private List<UserChatBean> mList;
    private String mFriend_user_id;

    public UserChatAdapter(Context context, List<UserChatBean> list, String friend_user_id) {
        this.mContext = context;
        this.mList = list;
        this.mFriend_user_id = friend_user_id;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when messages are inserted
        // before it.
        return position;
    }


    /**
     * Deferring to BaseAdapter keeps a single view type, so any recycled row can come back for a
     * message of a different kind.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row is reused only when it carries the holder tag set below; otherwise a
        // fresh row is inflated.
        if (contentView != null && contentView.getTag() != null) {
            holder = (ViewHolder) contentView.getTag();
        } else {
            // Inflating with a null parent drops the root's layout parameters from the XML, and
            // the ListView gives the row default ones.
            contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_user_chat, null);
            holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        }
        // Type "4" shows the product card alone, with no send link, divider or time.
        if (mList.get(position).getType().equals("4")) {
            holder.item_user_chat_from_ll.setVisibility(View.GONE);
            holder.item_user_chat_me_ll.setVisibility(View.GONE);
            holder.product_layout.setVisibility(View.VISIBLE);
            holder.send_link.setVisibility(View.GONE);
            holder.product_line.setVisibility(View.GONE);
            holder.item_user_chat_send_time_tv.setVisibility(View.GONE);
            GlideImageHelper.loadImageFromGlide(mContext, mList.get(position).getImg(), holder.product_image);
            holder.product_title.setText(mList.get(position).getName());
            holder.product_price.setText("￥" + mList.get(position).getPrice());
        } else if (mList.get(position).getType().equals("3")) {
            holder.item_user_chat_from_ll.setVisibility(View.GONE);
            holder.item_user_chat_me_ll.setVisibility(View.GONE);
            holder.product_layout.setVisibility(View.VISIBLE);
            holder.send_link.setVisibility(View.VISIBLE);
            holder.product_line.setVisibility(View.VISIBLE);
            holder.item_user_chat_send_time_tv.setVisibility(View.GONE);
            GlideImageHelper.loadImageFromGlide(mContext, mList.get(position).getImg(), holder.product_image);
            holder.product_title.setText(mList.get(position).getName());
            holder.product_price.setText("￥" + mList.get(position).getPrice());
            // Tapping the link posts this row's goods id under the EventBus tag "sendProduct". The
            // listener captures the bound position and is replaced on every bind of a recycled
            // row.
            holder.send_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(mList.get(position).getGoods_id(),
                            "sendProduct");
                }
            });
        } else {
            // 设置数据
            holder.item_user_chat_send_time_tv
                    .setText(mList.get(position).getAdd_time());
            // 首先判断是否显示时间
            if ("0".equals(mList.get(position).getTime_show())) {// 不显示
                holder.item_user_chat_send_time_tv
                        .setVisibility(View.GONE);
            } else if ("1".equals(mList.get(position).getTime_show())) {// 显示
                holder.item_user_chat_send_time_tv
                        .setVisibility(View.VISIBLE);
            }
            // A time_show value other than "0" or "1" keeps whatever timestamp visibility the
            // recycled row had. The sender side is then chosen by comparing the message's user_id
            // with the logged-in user's id, which is read on every bind.
            String login_user_id = LoginUserInfoUtil
                    .getLoginUserInfoBean(mContext).getUser_id();
            // When the logged-in id is null the comparison is false, and the message is drawn on
            // the friend's side.
            if (mList.get(position).getUser_id().equals(login_user_id)) {// 自己发送的消息
                holder.item_user_chat_from_ll.setVisibility(View.GONE);
                holder.item_user_chat_me_ll.setVisibility(View.VISIBLE);
                // 设置头像
                PicUtil.displayImage(mList.get(position).getAvatar(),
                        holder.item_user_chat_me_head_img_iv);
                // A type other than "1" or "2" leaves the text and picture visibility as the
                // recycled row had it.
                if ("1".equals(mList.get(position).getType())) {// 文本消息
                    holder.item_user_chat_me_text_tv.setVisibility(View.VISIBLE);
                    holder.item_user_chat_me_pic_iv.setVisibility(View.GONE);
                    holder.item_user_chat_me_text_tv.setText(mList.get(position).getContent());
                } else if ("2".equals(mList.get(position).getType())) {// 图片消息
                    holder.item_user_chat_me_text_tv.setVisibility(View.GONE);
                    holder.item_user_chat_me_pic_iv.setVisibility(View.VISIBLE);
                    // 设置图片
                    PicUtil.displayImage(mList.get(position).getUrl(),
                            holder.item_user_chat_me_pic_iv);
                }
            } else {// 好友发送的消息
                holder.item_user_chat_from_ll.setVisibility(View.VISIBLE);
                holder.item_user_chat_me_ll.setVisibility(View.GONE);
                // 设置头像
                PicUtil.displayImage(mList.get(position).getAvatar(),
                        holder.item_user_chat_from_head_img_iv);
                if ("1".equals(mList.get(position).getType())) {// 文本消息
                    holder.item_user_chat_from_text_tv.setVisibility(View.VISIBLE);
                    holder.item_user_chat_from_pic_iv.setVisibility(View.GONE);
                    holder.item_user_chat_from_text_tv.setText(mList.get(position).getContent());
                } else if ("2".equals(mList.get(position).getType())) {// 图片消息
                    holder.item_user_chat_from_text_tv.setVisibility(View.GONE);
                    holder.item_user_chat_from_pic_iv.setVisibility(View.VISIBLE);
                    // 设置图片
                    PicUtil.displayImage(mList.get(position).getUrl(),
                            holder.item_user_chat_from_pic_iv);
                }
            }
            // The product card may still be visible from a type "3" or "4" message this view
            // showed before.
            holder.product_layout.setVisibility(View.GONE);
            // The position is stored in the view's tag and read at tap time, so the handler opens
            // the image of the message last bound to this view.
            holder.item_user_chat_from_pic_iv.setTag(position);
            holder.item_user_chat_from_pic_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    UserChatBean chatBean = mList.get(pos);
                    // 将图片转成以逗号分隔的字符串
                    Intent intent = new Intent(mContext, ViewPagerActivity.class);//查看大图
                    // Index 0 selects the first image. "imgs" carries a comma-terminated list with
                    // one entry, so a url "a.jpg" is sent as "a.jpg,".
                    intent.putExtra("position", 0);//点击第几张图片或缩略图
                    StringBuffer sb = new StringBuffer();
                    String url = chatBean.getUrl()+",";
                        sb.append(url);
                    intent.putExtra("imgs", sb.toString());//图片地址
                    mContext.startActivity(intent);
                }
            });
            // The sender's own picture gets the same tag and the same handler as the friend's
            // picture above.
            holder.item_user_chat_me_pic_iv.setTag(position);
            holder.item_user_chat_me_pic_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    UserChatBean chatBean = mList.get(pos);
                    // 将图片转成以逗号分隔的字符串
                    Intent intent = new Intent(mContext, ViewPagerActivity.class);//查看大图
                    intent.putExtra("position", 0);//点击第几张图片或缩略图
                    StringBuffer sb = new StringBuffer();
                    String url = chatBean.getUrl()+",";
                    sb.append(url);
                    intent.putExtra("imgs", sb.toString());//图片地址
                    mContext.startActivity(intent);
                }
            });
        }
        return contentView;
    }

    /**
     * Holds the views of item_user_chat so that rebinding a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        private TextView item_user_chat_send_time_tv;

        private LinearLayout item_user_chat_from_ll;

        private CircleImageView item_user_chat_from_head_img_iv;

        private BubbleImageView item_user_chat_from_pic_iv;

        private BubbleTextVew item_user_chat_from_text_tv;

        private LinearLayout item_user_chat_me_ll;

        private CircleImageView item_user_chat_me_head_img_iv;

        private BubbleImageView item_user_chat_me_pic_iv;

        private BubbleTextVew item_user_chat_me_text_tv;
        /**
         * Product card views, used by types "3" and "4"; send_link and product_line are made
         * visible only for type "3".
         */
        private LinearLayout product_layout;
        private TextView product_title;
        private TextView product_price;
        private TextView send_link;
        private ImageView product_image;
        private View product_line;
        /**
         * Runs only when a row is inflated, never for a recycled one.
         */
        public ViewHolder(View itemView) {
            item_user_chat_send_time_tv = (TextView) itemView
                    .findViewById(R.id.item_user_chat_send_time_tv);
            item_user_chat_from_ll = (LinearLayout) itemView
                    .findViewById(R.id.item_user_chat_from_ll);
            item_user_chat_from_head_img_iv = (CircleImageView) itemView
                    .findViewById(R.id.item_user_chat_from_head_img_iv);
            item_user_chat_from_pic_iv = (BubbleImageView) itemView
                    .findViewById(R.id.item_user_chat_from_pic_iv);
            item_user_chat_from_text_tv = (BubbleTextVew) itemView
                    .findViewById(R.id.item_user_chat_from_text_tv);
            item_user_chat_me_ll = (LinearLayout) itemView
                    .findViewById(R.id.item_user_chat_me_ll);
            item_user_chat_me_head_img_iv = (CircleImageView) itemView
                    .findViewById(R.id.item_user_chat_me_head_img_iv);
            item_user_chat_me_pic_iv = (BubbleImageView) itemView
                    .findViewById(R.id.item_user_chat_me_pic_iv);
            item_user_chat_me_text_tv = (BubbleTextVew) itemView
                    .findViewById(R.id.item_user_chat_me_text_tv);
            product_layout = (LinearLayout)itemView.findViewById(R.id.product_layout);
            product_title = (TextView)itemView.findViewById(R.id.product_title);
            product_price= (TextView)itemView.findViewById(R.id.product_price);
            send_link = (TextView)itemView.findViewById(R.id.send_link);
            product_image = (ImageView)itemView.findViewById(R.id.product_image);
            product_line = itemView.findViewById(R.id.product_line);
        }
    }
}
