/*
 * Shows a public video message as a thumbnail from its remote URI with an optional duration label.
 * Clicking it opens the video player on the expansion's video_path. There is no state, unlock or
 * countdown; binding reads only videotime and the content's URI.
 */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrafen.you.libs.widget.image.ShapeImageView;

import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.imkit.CustomTipPublicVideoMessage;
import io.rong.imkit.R;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.picture.tools.JumpUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

import app.utils.ImageLoader2;
import app.utils.TimeUtils;

/**
 * 公开视频
 */
public class VideoPublicMessageItemProvider
        extends BaseMessageItemProvider<CustomTipPublicVideoMessage> {


    Disposable mdDisposable;

    /**
     * The layout draws its own frame, so the standard bubble and read receipt are hidden.
     */
    public VideoPublicMessageItemProvider() {
        mConfig.showContentBubble = false;
        mConfig.showReadState = false;
    }


    /**
     * Disposes the held handle if one is set, and does nothing when it is null.
     */
    public void closeDis() {
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rc_video_message_public_item, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    protected void bindMessageContentViewHolder(
            ViewHolder holder,
            ViewHolder parentHolder,
            CustomTipPublicVideoMessage model,
            final UiMessage uiMessage,
            int i,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {

        ShapeImageView rc_shape_image = holder.getView(R.id.rc_shape_image);

        TextView tv_videotime = holder.getView(R.id.tv_video_time);
        LinearLayout ll_videotime = holder.getView(R.id.ll_videotime);
        // The row is tagged with the message UID, the same as the view-once provider, so the view
        // can be matched to its message.
        holder.getConvertView().setTag(uiMessage.getMessage().getUId());
        // videotime is in milliseconds, so "125000" becomes 125 seconds before formatting. An
        // absent or empty value hides the label, and a non-numeric value throws
        // NumberFormatException.
        if (uiMessage.getMessage().getExpansion() != null
                && !TextUtils.isEmpty(uiMessage.getMessage().getExpansion().get("videotime"))) {
            ll_videotime.setVisibility(View.VISIBLE);
            tv_videotime.setText(
                    TimeUtils.formatDurationOptionalHours(
                            Long.valueOf(uiMessage.getMessage().getExpansion().get("videotime"))
                                    / 1000));
        } else {
            ll_videotime.setVisibility(View.GONE);
        }

        // Without content or a remote URI, the image is left as it is, so a recycled view can
        // still show the previous thumbnail.
        if (model != null&&model.getRemoteUri()!=null) {
            ImageLoader2.loadImage(rc_shape_image, model.getRemoteUri().toString());

        }
    }


    @Override
    public Spannable getSummarySpannable(Context context, CustomTipPublicVideoMessage model) {
        return new SpannableString(
                context.getString(R.string.rc_conversation_summary_content_burn_public_video));

    }

    @Override
    protected boolean onItemClick(
            ViewHolder holder,
            CustomTipPublicVideoMessage model,
            UiMessage uiMessage,
            int position,
            List<UiMessage> list,
            IViewProviderListener<UiMessage> listener) {
        // Playback needs video_path in the expansion; without it the click does nothing but is
        // still consumed.
        if (uiMessage.getMessage().getExpansion() != null && uiMessage.getMessage().getExpansion().get("video_path") != null) {
            Bundle bundle = new Bundle();
            bundle.putString(
                    "video_path",
                    uiMessage
                            .getMessage()
                            .getExpansion()
                            .get("video_path"));
            JumpUtils.startPictureVideoPlayActivity(
                    holder.getContext(), bundle);
        }

        // Always returns true, so the list treats every click on this row as handled.
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof CustomTipPublicVideoMessage;
    }



}
