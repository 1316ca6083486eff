/*
 * Runs an action on a post or a comment through F7Manager.CreatePostHelper in the background: a
 * null comment id selects the post action, otherwise the comment action. On success, a delete
 * tells the listener, while the other action shows a toast using the post or comment confirmation
 * string. A false result or any exception leaves the UI unchanged.
 */
package com.obtenex.suspension_trainer.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.listener.OnPostAndCommentDeleteListener;
import com.obtenex.suspension_trainer.manager.F7Manager;

/**
 * Background task for deleting/updating posts, comments
 * 
 */
public class PostAndCommentTask extends AsyncTask<String, Void, Boolean> {

    private String mPostRef;
    /**
     * Null selects the post action; any other value selects the comment action on the given post.
     */
    private String mCommentId;
    /**
     * True deletes; false runs the helper's other action, which leads to a confirmation toast.
     */
    private boolean mDelete;
    private Context mContext;

    private OnPostAndCommentDeleteListener mDeleteListener;

    /**
     * Constructs PostAndCommentTask.
     * 
     * @param postRef postRef of post.
     * @param commentId commentId of comment.
     * @param delete operation on post/comment
     * @param deleteListener listener for update list of post/comments
     * @param context context for toasts message
     */
    public PostAndCommentTask(String postRef, String commentId, boolean delete, OnPostAndCommentDeleteListener deleteListener, Context context) {
        mPostRef = postRef;
        mCommentId = commentId;
        mDelete = delete;
        mDeleteListener = deleteListener;
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            boolean response = false;
            if (mCommentId == null) {
                response = F7Manager.CreatePostHelper.takePostAction(mPostRef, mDelete);
            } else {
                response = F7Manager.CreatePostHelper.takeCommentAction(mPostRef, mCommentId, mDelete);
            }
            return response;
        } catch (Exception excep) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            if (mDelete) {
                // The listener is used only on a successful delete.
                mDeleteListener.onDelete();
            } else {
                if (mCommentId == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.inappropriate_post_confirmation), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.inappropriate_comment_confirmation), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

}
