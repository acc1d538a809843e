/*
 * Reply with one comment bean, a list of project beans and a string, plus the inherited error
 * fields.
 */
package com.brameria.kangyedentist.net.response;

import com.brameria.kangyedentist.bean.CommentBean;
import com.brameria.kangyedentist.bean.PrejectBean;

import java.util.List;

public class CommentResponse extends BaseResponse {

    /**
     * Despite its list-like name, this field holds a single comment bean.
     */
    public CommentBean userCommentList;

    public List<PrejectBean> dentistItems;

    public String special;

}
