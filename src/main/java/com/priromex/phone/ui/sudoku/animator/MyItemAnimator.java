/*
 * Animates a change to a template card by flipping the card around its X axis while swapping its
 * title and content text. The two record methods snapshot both strings before and after the layout
 * pass. animateChange shows the old text for the first half of the flip and sets the new text when
 * the card is edge-on. Running flips are kept per holder in animatorMap, so a second change on the
 * same holder resumes the first flip's progress instead of restarting.
 */
package com.priromex.phone.ui.sudoku.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.phone.ui.sudoku.adapter.MainTempAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView的item动画
 *
 */
class MyItemAnimator extends DefaultItemAnimator {

    /**
     * 更新前的拷贝对象
     *
     * @param state      recyclerView的状态
     * @param viewHolder 当前的viewHolder
     */
    @Override
    public ItemHolderInfo recordPreLayoutInformation(@NonNull RecyclerView.State state, @NonNull RecyclerView.ViewHolder viewHolder, int changeFlags, @NonNull List<Object> payloads) {
        // Called before the layout pass, so this snapshot holds the text the card showed before
        // the adapter rebound it.
        MainTempItemHolderInfo mainTempItemHolderInfo = new MainTempItemHolderInfo();
        // 拷贝对象
        mainTempItemHolderInfo.setFrom(viewHolder);
        return mainTempItemHolderInfo;
    }

    /**
     * 更新后的拷贝对象
     *
     * @param state      recyclerView的状态
     * @param viewHolder 当前的viewHolder
     */
    @Override
    public ItemHolderInfo recordPostLayoutInformation(@NonNull RecyclerView.State state, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Called after the rebind, so this snapshot holds the new text that is written at the
        // flip's midpoint.
        MainTempItemHolderInfo mainTempItemHolderInfo = new MainTempItemHolderInfo();
        // 拷贝对象
        mainTempItemHolderInfo.setFrom(viewHolder);
        return mainTempItemHolderInfo;

    }

    /**
     * 动画的哈希对应集合
     */
    private final HashMap<RecyclerView.ViewHolder, AnimatorInfo> animatorMap = new HashMap<>();

    /**
     * 自定义RecyclerView的item动画
     */
    @Override
    public boolean animateChange(@NonNull final RecyclerView.ViewHolder oldHolder, @NonNull final RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
        // Both infos always come from the record methods above, but the holder cast assumes every
        // changed holder comes from MainTempAdapter; any other type throws ClassCastException
        // here.
        final MainTempAdapter.ViewHolder holder = (MainTempAdapter.ViewHolder) newHolder;
        final MainTempItemHolderInfo preMainTempItemHolderInfo = (MainTempItemHolderInfo) preInfo;
        final MainTempItemHolderInfo postMainTempItemHolderInfo = (MainTempItemHolderInfo) postInfo;

        // 改变的背景动画
        AnimatorSet animatorSet = new AnimatorSet();

        // 动画旋转第1步
        final ObjectAnimator oldTextRotator = ObjectAnimator.ofFloat(holder.itemView, View.ROTATION_X, 0, 90);
        // 动画旋转第2步
        final ObjectAnimator newTextRotator = ObjectAnimator.ofFloat(holder.itemView, View.ROTATION_X, -90, 0);
        // The reused holder already shows the new text. The old text is put back when the first
        // half starts, and the new text is set once the card has turned 90 degrees.
        oldTextRotator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 赋值更新
                holder.txtTitle.setText(preMainTempItemHolderInfo.strTitle);
                holder.txtContent.setText(preMainTempItemHolderInfo.strContent);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 赋值更新
                holder.txtTitle.setText(postMainTempItemHolderInfo.strTitle);
                holder.txtContent.setText(postMainTempItemHolderInfo.strContent);
            }
        });


        // 按顺序播放这几个动画
        AnimatorSet textAnim = new AnimatorSet();
        // The halves run back to back, 0 to 90 degrees and then -90 to 0, so the card appears to
        // make one full turn.
        textAnim.playSequentially(oldTextRotator, newTextRotator);
        // 最后要执行的动画，同步下面的文字动画和上面的背景动画
        AnimatorSet overallAnim = new AnimatorSet();
        overallAnim.playTogether(animatorSet, textAnim);
        overallAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an AnimatorSet also reaches onAnimationEnd, so a superseded flip
                // reports itself finished and clears its entry as well.
                dispatchAnimationFinished(newHolder);
                animatorMap.remove(newHolder);
            }
        });

        // For example, if the old flip was 100 ms into its first half, the new first half starts
        // at 100 ms. If the old flip was already in its second half, the new first half jumps to
        // its full duration and the second half resumes at the old time.
        AnimatorInfo prevAnimInfo = animatorMap.get(newHolder);
        if (prevAnimInfo != null) {
            if (prevAnimInfo.oldTextRotator.isRunning()) {
                oldTextRotator.setCurrentPlayTime(prevAnimInfo.oldTextRotator.getCurrentPlayTime());
            } else {
                oldTextRotator.setCurrentPlayTime(prevAnimInfo.oldTextRotator.getDuration());
                newTextRotator.setCurrentPlayTime(prevAnimInfo.newTextRotator.getCurrentPlayTime());
            }
            prevAnimInfo.overallAnim.cancel();

            animatorMap.remove(newHolder);
        }


        animatorMap.put(newHolder, new AnimatorInfo(overallAnim, oldTextRotator, newTextRotator));
        overallAnim.start();


        // The holder is also handed to DefaultItemAnimator's own change handling, and that result
        // goes back to RecyclerView.
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
    }

    /**
     * item内容信息类
     */
    private class MainTempItemHolderInfo extends ItemHolderInfo {
        public String strTitle;
        public String strContent;

        /**
         * 拷贝item的标题和内容
         * @param holder 当前的viewHolder
         */
        @Override
        public ItemHolderInfo setFrom(RecyclerView.ViewHolder holder) {
            if (holder instanceof MainTempAdapter.ViewHolder) {
                MainTempAdapter.ViewHolder sudokuHolder = (MainTempAdapter.ViewHolder) holder;
                this.strTitle = (String) sudokuHolder.txtTitle.getText();
                this.strContent = (String) sudokuHolder.txtContent.getText();
            }
            return super.setFrom(holder);
        }
    }

    /**
     * 动画信息类
     */
    private class AnimatorInfo {
        /**
         * Kept so a later change on the same holder can read the progress of both halves and
         * cancel the whole set.
         */
        final Animator overallAnim;
        final ObjectAnimator oldTextRotator;
        final ObjectAnimator newTextRotator;

        AnimatorInfo(Animator overallAnim, ObjectAnimator oldTextRotator, ObjectAnimator newTextRotator) {
            this.overallAnim = overallAnim;
            this.oldTextRotator = oldTextRotator;
            this.newTextRotator = newTextRotator;
        }
    }

    /**
     * Returning true makes RecyclerView rebind the existing holder instead of creating a second
     * one. As a result, oldHolder and newHolder are the same view and the flip runs on one card.
     */
    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        return true;
    }
}
