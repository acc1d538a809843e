/*
 * Reply carrying a list of comment beans plus the inherited error code and message.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.CommentBean;

import java.util.List;

public class CommentListResponse extends BaseResponse {

    public List<CommentBean> userCommentList;

}
