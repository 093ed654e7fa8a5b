/*
 * Draws the chat-list bubble for a VideoChatMessage in the RongCloud IM kit. newView inflates the
 * item layout and stores a ViewHolder in the view's tag, and bindView reads it back. bindView then
 * picks the right or left bubble and icon by whether the message was sent or received, and turns
 * the call status into text. Ended calls show their length, formatted by getDurationStr and
 * numberString.
 */
package com.cymevo.xianliao.business.im.video.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.im.video.VideoChatMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

// @ProviderTag 确定该 ItemProvider 所处理的消息类型
@ProviderTag(messageContent = VideoChatMessage.class)
public class VideoMessageItemProvider extends IContainerItemProvider.MessageProvider<VideoChatMessage> {


    /**
     * Caches the item's child views so bindView needs no findViewById lookups.
     */
    class ViewHolder {
        LinearLayout video_root;
        ImageView video_img_to;
        ImageView video_img_from;
        TextView video_msg_txt;
    }

   /**
    * Status codes compared with VideoChatMessage.getStatus: bindView gives text to 0 through 6,
    * while 7 and any other value leave the text empty.
    */
   public static final int VIDEO_CHAT_ROOM_STATE_INIT = 0;
   public static final int VIDEO_CHAT_ROOM_STATE_ACCEPT = 1;
   public static final int VIDEO_CHAT_ROOM_STATE_BUSY = 2;
   public static final int VIDEO_CHAT_ROOM_STATE_CANCEL = 3;
   public static final int VIDEO_CHAT_ROOM_STATE_CLOSE = 4;
   public static final int VIDEO_CHAT_ROOM_STATE_MONEYOUT = 5;
   public static final int VIDEO_CHAT_ROOM_STATE_HEARTBEAT_TIMEOUT = 6;
   public static final int VIDEO_CHAT_ROOM_STATE_MONEYOUT_TIP = 7;

    @Override
    public View newView(Context context, ViewGroup group) {
        // The layout is inflated with no parent, so the layout params on the XML root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.video_message_item, null);

        ViewHolder holder = new ViewHolder();
        holder.video_root = (LinearLayout)view.findViewById(R.id.video_root);
        holder.video_img_to = (ImageView)view.findViewById(R.id.video_img_to);
        holder.video_img_from = (ImageView) view.findViewById(R.id.video_img_from);
        holder.video_msg_txt  = (TextView) view.findViewById(R.id.video_msg_txt);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, VideoChatMessage data, UIMessage message) {
        ViewHolder holder = (ViewHolder)view.getTag();

        // Starts empty, so a status with no text still overwrites whatever this reused view showed
        // before.
        String text = "";
        // Sent messages use the right bubble and the to icon; received ones use the left bubble
        // and the from icon. Received texts differ from sent ones only by the 对方 prefix.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.video_root.setBackgroundResource(R.drawable.wm_ic_bubble_right);
            holder.video_img_from.setVisibility(View.GONE);
            holder.video_img_to.setVisibility(View.VISIBLE);
            switch (data.getStatus()) {
                case VIDEO_CHAT_ROOM_STATE_INIT:
                    text = "邀请视频通话";
                    break;
                case VIDEO_CHAT_ROOM_STATE_ACCEPT:
                    text = "已接受";
                    break;
                case VIDEO_CHAT_ROOM_STATE_BUSY:
                    text = "忙线中";
                    break;
                case VIDEO_CHAT_ROOM_STATE_CANCEL:
                    text = "已取消";
                    break;
                case VIDEO_CHAT_ROOM_STATE_CLOSE:
                case VIDEO_CHAT_ROOM_STATE_MONEYOUT:
                case VIDEO_CHAT_ROOM_STATE_HEARTBEAT_TIMEOUT:
                    // Close, out-of-money and heartbeat timeout all show the call length, end
                    // minus start, which getDurationStr treats as seconds.
                    long time = data.getEnd_time() - data.getStart_time();

                    String timeStr = getDurationStr(time);
                    text = String.format("通话时长 %s", timeStr);
                    break;
                default:
                    break;
            }
        } else {
            holder.video_root.setBackgroundResource(R.drawable.wm_ic_bubble_left);
            holder.video_img_from.setVisibility(View.VISIBLE);
            holder.video_img_to.setVisibility(View.GONE);
            switch (data.getStatus()) {
                case VIDEO_CHAT_ROOM_STATE_INIT:
                    text = "对方邀请视频通话";
                    break;
                case VIDEO_CHAT_ROOM_STATE_ACCEPT:
                    text = "对方已接受";
                    break;
                case VIDEO_CHAT_ROOM_STATE_BUSY:
                    text = "对方忙线中";
                    break;
                case VIDEO_CHAT_ROOM_STATE_CANCEL:
                    text = "对方已取消";
                    break;
                case VIDEO_CHAT_ROOM_STATE_CLOSE:
                case VIDEO_CHAT_ROOM_STATE_MONEYOUT:
                case VIDEO_CHAT_ROOM_STATE_HEARTBEAT_TIMEOUT:
                    long time = data.getEnd_time() - data.getStart_time();

                    String timeStr = getDurationStr(time);
                    text = String.format("通话时长 %s", timeStr);
                    break;
                default:
                    break;
            }
        }
        holder.video_msg_txt.setText(text);
    }

    /**
     * Splits seconds into hours, minutes and seconds by repeated mod and divide by 60. Minutes and
     * seconds are padded to two digits; hours are left unpadded and dropped when zero. For
     * example, 125 gives 02:05, while 3725 leaves 5 seconds, then 62 minutes (2 after the mod),
     * then 1 hour, so 1:02:05.
     */
    private String getDurationStr(long time) {
        String second = numberString(time % 60);
        time /= 60;
        String minite = numberString(time % 60);
        time /= 60;

        String timeStr;
        if (time == 0) {
            timeStr = String.format("%s:%s", minite, second);
        } else {
            timeStr = String.format("%s:%s:%s", time, minite, second);
        }
        return timeStr;
    }

    /**
     * Adds a leading 0 below 10, so 5 becomes 05 and 12 stays 12.
     */
    private String numberString(long time) {
        String timeStr;
        if (time < 10) {
            timeStr = String.format("0%d", time);
        } else {
            timeStr = String.valueOf(time);
        }
        return timeStr;
    }

    /**
     * Returns the same summary whatever the call status.
     */
    @Override
    public Spannable getContentSummary(VideoChatMessage data) {
        return new SpannableString("[视频通话]");
    }


    @Override
    public void onItemClick(View view, int position, VideoChatMessage content, UIMessage message) {

    }


}
