package com.zenlanor.fz.embarrassedpic.bo;

import android.content.Context;

import cn.draberex.framework.base.BaseBo;
import cn.draberex.framework.tools.FileUtils;
import cn.draberex.framework.tools.StringUtil;

import com.zenlanor.fz.embarrassedpic.R;
import com.zenlanor.fz.embarrassedpic.common.AppConfig;
import com.sohu.changyan.Changyan;
import com.sohu.changyan.exception.CYException;
import com.sohu.changyan.http.CYRequestListener;
import com.sohu.changyan.model.CYPassport;
import com.sohu.changyan.model.response.CYAttachmentResponse;
import com.sohu.changyan.model.response.CYBaseResponse;
import com.sohu.changyan.model.response.CYCommentsResponse;
import com.sohu.changyan.model.response.CYLoadInfoResponse;
import com.sohu.changyan.model.response.CYPostCommentResponse;
import com.sohu.changyan.model.response.CYUserInfoResponse;

import java.util.List;

/**
 * Process-wide singleton. The Changyan client is static and is only initialised once.
 */
public class ChangyanBo extends BaseBo {
	private Context mContext;
	private static Changyan mChangyan;
	private static ChangyanBo mbo;

	private ChangyanBo(Context context) {
		super(context);
		mContext = context;
		initChangyan();
	}

	/**
	 * Only the first context is kept. Later calls return the same instance and ignore their
	 * argument.
	 */
	public static ChangyanBo newInstance(Context context) {
		if (mbo == null) {
			mbo = new ChangyanBo(context);
		}
		return mbo;
	}

	/**
	 * init sohu changyan
	 */
	private void initChangyan() {
		// Initialised with the client id, secret and redirect URI from AppConfig. Both the share
		// and OAuth APIs then use HTTPS.
		if (mChangyan == null) {
			mChangyan = Changyan.getInstance();
			mChangyan.initInstance(AppConfig.getChangyanClientId(),
					AppConfig.getChangyanClientSecret(),
					AppConfig.getChangyanRedirecturi());
			// This is optional , if you want to disable the https (SSL) network
			// request{@link Changyan#getShareApi#setHttps}
			mChangyan.getShareApi().setHttps(true);
			mChangyan.getOAuthApi().setHttps(true);
		}
	}

	/**
	 * Sohu Changyan load topic and comments
	 * 
	 * @param topic_source_id
	 *            content_id is a unique identification
	 * @param topic_title
	 * @param topic_url
	 *            the url content
	 * @param order_by
	 * @param outer_page_size
	 *            the page size of load comments
	 * @param listener
	 */
	public void load(String topic_source_id, String topic_title,
			String topic_url, String order_by, int outer_page_size,
			CYRequestListener<CYLoadInfoResponse> listener) {
		// The comment style is fixed to "flat". The other constants are passed to getTopicInfo as
		// they stand.
		mChangyan.getShareApi().getTopicInfo(topic_url, topic_source_id,
				topic_title, null, null, order_by, "flat", outer_page_size, 5,
				listener);
	}

	/**
	 * load a page of comments
	 * 
	 * @param topic_id
	 * @param order_by
	 *            sorted by time, or reverse
	 * @param outer_page_size
	 *            display page size
	 * @param outer_page_no
	 *            current page
	 * @param listener
	 */
	public void getCommentList(int topic_id, String order_by,
			int outer_page_size, int outer_page_no,
			CYRequestListener<CYCommentsResponse> listener) {
		mChangyan.getShareApi().getCommentList(topic_id, order_by, "flat",
				outer_page_size, outer_page_no, 5, listener);
	}

	/**
	 * postComment
	 * 
	 * @param topic_id
	 * @param cmt_content
	 * @param listener
	 */
	public void postComment(long topic_id, String cmt_content,
			CYRequestListener<CYPostCommentResponse> listener) {
		mChangyan.getOAuthApi().postComment(topic_id, cmt_content, null, 0L,
				null, null, listener);
	}

	/**
	 * Share to SNS
	 * 
	 * @param topic_id
	 * @param share_content
	 * @param img_urls
	 * @param listener
	 */
	public boolean shareComment(long topic_id, String share_content,
			String img_urls, CYRequestListener<CYBaseResponse> listener) {
		// 只有绑定了用户账号后，有用户Id才能share到SNS上
		CYUserInfoResponse jsonClass = (CYUserInfoResponse) FileUtils.read(
				mContext, "k_passport");
		// No stored passport response returns false without calling the listener.
		if (jsonClass != null) {
			List<CYPassport> list = jsonClass.passports;
			// Each passport id is followed by "|", e.g. ids 11 and 22 give "11|22|".
			StringBuffer share_list = new StringBuffer();
			if (list != null && list.size() > 0) {
				for (CYPassport passport : list) {
					String passport_id = passport.passport_id;
					share_list.append(passport_id + "|");
				}
				if (!StringUtil.isEmpty(share_list.toString())) {
					mChangyan.getOAuthApi().shareComment(topic_id,
							share_content, img_urls, share_list.toString(),
							listener);
				} else {
					return false;
				}
			} else {
				// An empty passport list is reported through the listener and also returns false.
				listener.onCYRequestFailed(new CYException(mContext
						.getString(R.string.album_share_account_cant_share)));
				return false;
			}
		} else {
			return false;
		}

		// true only means the share request was sent. The result arrives through the listener.
		return true;
	}

	/**
	 * Title Up, Thank You, visits count
	 * 
	 * @param action_type
	 *            1 upvotes, 2 thanks, 3 visits click
	 * @param topic_id
	 * @param listener
	 */
	public void doCommentAction(int action_type, long topic_id,
			CYRequestListener<CYBaseResponse> listener) {
		mChangyan.getShareApi().doCommentAction(action_type, topic_id, null,
				null, listener);
	}

	public void addAttachment(String filePath, CYRequestListener<CYAttachmentResponse> listener) {
		mChangyan.getOAuthApi().addAttachment(filePath, null, listener);
	}

}
