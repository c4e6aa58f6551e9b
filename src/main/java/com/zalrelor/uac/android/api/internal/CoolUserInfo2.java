/*
 * Implements the UserInfo account operations. Each one reads its fields from a Bundle, checks
 * them, and hands the work to an asynchronous BasicWsApi call whose onDone callback turns the
 * return code into listener.onResult with a result Bundle or listener.onError with an ErrInfo.
 * Most public methods return an int at once: 0 once the request is dispatched, or a nonzero code
 * when the input is rejected, so the real outcome comes only through the listener. Photo changes
 * chain a local upload into a head-image update. Free-call and bind lookups read the stored ticket
 * from LocalComplexProvider, branch on its login source, and fall back from an RPC phone lookup to
 * getBasicUserInfo.
 */
package com.zalrelor.uac.android.api.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.zalrelor.uac.android.api.ResultFuture;
import com.zalrelor.uac.android.api.ResultFutureHandler;
import com.zalrelor.uac.android.api.provider.LocalComplexProvider;
import com.zalrelor.uac.android.api.support.UserInfo;
import com.zalrelor.uac.android.common.provider.Provider;
import com.zalrelor.uac.android.common.provider.RTKTEntity;
import com.zalrelor.uac.android.common.provider.TKTEntity;
import com.zalrelor.uac.android.common.util.Device;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.FLOG;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SystemUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ValidUtils;
import com.zalrelor.uac.android.common.ws.BasicWsApi;
import com.qihoo360.accounts.api.ApiConstants;
import com.qihoo360.accounts.api.auth.listener.RpcListener;
import com.qihoo360.accounts.api.auth.response.TypedResponse;
import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.QucRpcClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 其他类接口
 */
public class CoolUserInfo2 implements UserInfo {

	/**
	 * Log tag shared by every LOG and FLOG call in this class.
	 */
	private static final String TAG = "CoolUserInfo2";
	/**
	 * The one web-service client, built in the constructor and reused by every request; all
	 * network work and result callbacks go through it.
	 */
	private BasicWsApi wsApi = null;


	public CoolUserInfo2(Context context) {
		// The second constructor argument is passed as null.
		this.wsApi = new BasicWsApi(context, null);
	}


	/**
	 * Thin wrapper that forwards the whole Bundle to doPostHttp under the basic-info API path, so
	 * it always returns 0 and the outcome arrives only through the listener.
	 */
	@Override
	public int getBasicUserInfo(Bundle data, OnUserInfoListener onUserInfoListener) {
	    return doPostHttp("user/get_basic_user_info", data, onUserInfoListener);
	}

	/**
	 * Same as getBasicUserInfo but with the detail-info API path.
	 */
	@Override
	public int getDetailUserInfo(Bundle data, OnUserInfoListener onUserInfoListener) {
		return doPostHttp("user/get_detail_user_info", data, onUserInfoListener);
	}
	
	/**
	 * Looks up a cached avatar for a uid and reports the local file path; returns 4017 when input
	 * is rejected, otherwise 0 once the lookup is queued.
	 */
	@Override
	public int getUserPhoto(Bundle data, OnUserInfoListener listener) {
		final String uid = KVUtils.get(data, "uid");
		// The photo URL comes from logo_url, falling back to headimage when that is empty, so a
		// Bundle carrying only headimage still works.
		String photoUrl = KVUtils.get(data, "logo_url");
		if (TextUtils.empty(photoUrl)) {
			photoUrl = KVUtils.get(data, "headimage");
		}
		final String prefix = "[getCachePhoto][uid:" + uid + "][photoUrl:" + photoUrl + "]";
		
		// Both the uid and the resolved photo URL are required; a missing one is reported as 4017
		// and the same code is returned.
		if (TextUtils.isEmpty(uid, photoUrl) && listener != null) {
			listener.onError(new ErrInfo(4017));
			return 4017;
		}
		
		LOG.d(TAG, prefix + "do stsrt get Cache Photo info");
		// The lookup is asynchronous; onDone may run after this method has already returned 0.
		wsApi.getUserLogo(uid, photoUrl, new BasicWsApi.OnGetUserLogoListener() {
			@Override
			public void onDone(int rcode, String photoPath) {
				LOG.i(TAG, prefix + " get Cache Photo info( rcode:" + rcode + ", photoPath:" + photoPath + ")");
				
				if (listener != null) {
					Bundle bundle = new Bundle();
					if (rcode == 0) {
						// The same path is stored under two keys, localAvatarUrl and logo_path, so
						// callers reading either name get the file.
						bundle.putString("localAvatarUrl", photoPath);
						bundle.putString("logo_path", photoPath);
						listener.onResult(bundle);
					} else {
						listener.onError(new ErrInfo(rcode));
					}
				}
			}
		});
		
	    return 0;
	}


	/**
	 * Dispatches on changetype: "password" changes the password and "userinfo" updates one
	 * key/value pair. Any other changetype sends no request and returns 0 without calling the
	 * listener.
	 */
	@Override
	public int changeUserInfo(Bundle data, OnUserInfoListener listener) {
		final String uid = KVUtils.get(data, "uid");
		final String tkt = KVUtils.get(data, "tkt");
		final String appId = KVUtils.get(data, "appId");
		String changeType =KVUtils.get(data, "changetype");
		
		// Shared log prefix for every branch and callback below; the ticket and passwords are left
		// out of it.
		final String prefix = " change UserInfo [uid:" + uid + "][appId:"
				+ appId + "]][changeType:" + changeType + "]";
		

		if (TextUtils.equal(changeType, "password")) {
			String oldPassword = KVUtils.get(data, "oldpassword");
			String newPassword = KVUtils.get(data, "newpassword");
			// All five fields (uid, tkt, appId, old and new password) must be present before the
			// request is sent.
			if (TextUtils.isEmpty(uid, tkt, appId,oldPassword,newPassword) &&listener != null) {
				listener.onError(new ErrInfo(4017));
				return 4017;
			}
			// Password values are logged only as "..." so they never reach the log.
			LOG.i(TAG, prefix + "[oldPassword : ... ]"
					+ "[newPassword : ... ]start...");
			
			
			// On success the listener receives a Bundle holding only code 0.
			wsApi.changePassword(uid,tkt,oldPassword,newPassword,appId,new BasicWsApi.OnCommonListener() {
				@Override
				public void onDone(int rcode) {
					LOG.i(TAG, prefix + " change Password ( rode:" + rcode
							+ ")");
					if( listener != null){
						Bundle bundle = new Bundle();
						if (rcode == 0) {
							bundle.putInt("code", 0);
							listener.onResult(bundle);
						} else {
							listener.onError(new ErrInfo(rcode));
						}
					}
				}
				
			});
		} else if (TextUtils.equal(changeType, "userinfo")) {
			final String key = KVUtils.get(data, "userinfo_key");
			final String value = KVUtils.get(data, "userinfo_value");
			LOG.i(TAG, prefix + "[key : " + key + " ]" + "[value : " + value + " ]start...");
			
			

			// The six required fields are checked before the key is examined, so an empty value is
			// rejected even for nickname or headimage.
			if (TextUtils.isEmpty(uid, tkt,changeType, appId, key, value) ) {
				if( listener != null){
					listener.onError(new ErrInfo(4017));
					return 4017;
				}
			} else if (TextUtils.equal(key, "headimage")) {
				if(ValidUtils.isLoaclFileExists(value) ){
					changUserPhotoFromLocal( appId,  uid,  tkt,  value, listener);
				}else if( ValidUtils.isUrlValid(value)){
					changUserPhotoFromNet( appId,  uid,  tkt,  value, listener);
				}else{
					
					LOG.e(TAG, prefix + "changUserPhoto error photo is not url&local");
					if (listener != null) listener.onError(new ErrInfo(4017));
			        return  4017;
				}
				
			} else if (TextUtils.equal(key, "nickname")) {
				LOG.d(TAG, prefix + "do change nickname info");

				// Nickname has its own endpoint; note that appId comes first in its argument list,
				// unlike updateUserItem.
				wsApi.changNickname(appId, uid, tkt, value,
						new BasicWsApi.OnCommonListener() {

							@Override
							public void onDone(int rcode) {
								LOG.i(TAG, prefix
										+ " change User Info nickname"
										+ " ( rode:" + rcode + ")");
								if (listener != null) {
									Bundle bundle = new Bundle();
									if (rcode == 0) {
										bundle.putInt("code", 0);
										listener.onResult(bundle);
									} else {
										listener.onError(new ErrInfo(rcode));
									}
								}

							}
						});
			} else {
				LOG.d(TAG, prefix + "do other user info");
				// Any other key goes to the generic item update with the key and value unchanged.
				wsApi.updateUserItem(uid, tkt, key, value, appId,
						new BasicWsApi.OnCommonListener() {

							@Override
							public void onDone(int rcode) {
								LOG.i(TAG, prefix + " change User Info "
										+ "Other UserItem" + " ( rode:" + rcode
										+ ")");
								if (listener != null) {
									Bundle bundle = new Bundle();
									if (rcode == 0) {
										bundle.putInt("code", 0);
										listener.onResult(bundle);
									} else {
										listener.onError(new ErrInfo(rcode));
									}
								}

							}
						});

			}
			
		}
		// Every dispatched branch returns 0; only validation failures return 4017.
		return 0;
}


	
	
	/**
	 * Uploads a local image, then passes the server path from the upload response to
	 * changUserPhotoFromNet. The listener therefore receives the final head-image update result,
	 * not the upload result.
	 */
	private void changUserPhotoFromLocal(final String appId,
			final String uid,final String tkt,final String localPath,
			final OnUserInfoListener listener) 
	{
		
		final String prefix = " changUserPhotoFromLocal [uid:" 
	                            + uid
				                + "][appId:" 
	                            + appId+ "]"
    	                        + "[tkt:...]"
    	                        + "[localPath:" 
	                            + localPath + "]";
		LOG.d(TAG, prefix + "do chang user photo from local");
	 	
       wsApi.uploadLogo(uid, tkt, localPath, new BasicWsApi.OnUploadLogoListener() {
			
			@Override
			public void onDone(int rcode, String detail) {
				LOG.i(TAG, prefix + " changUserPhotoFromLocal ( rode:" + rcode +  "detail:" + detail + ")");
				
				if (listener != null) {
					// The upload detail is parsed as a JSON array, and the first element's path
					// field is used. For example, detail [{"path":"p"}] leads to
					// changUserPhotoFromNet(..., "p", ...).
					if (rcode == 0 && !TextUtils.isEmpty(detail)) {
						try {
							
							JSONArray jOAry = new JSONArray(detail);
							  if (jOAry != null && jOAry.length() > 0) {
								JSONObject object = jOAry.getJSONObject(0);
								String photoPath = object.getString("path");
								changUserPhotoFromNet(appId,uid,tkt,photoPath,listener);
							  } else {
								// An empty array is reported as 4001.
								listener.onError(new ErrInfo(4001));
							}
						} catch (Throwable e) {
							// Malformed JSON or a missing path field is caught here and also
							// reported as 4001.
							listener.onError(new ErrInfo(4001));
							LOG.e(TAG, prefix + "changUserPhotoFromLocal error" + e);
						}
					} else {
						// A nonzero rcode is passed through unchanged. An rcode of 0 with an empty
						// detail also lands here and is reported as ErrInfo(0).
						listener.onError(new ErrInfo(rcode));
					}
				}
				
			}} );
		
	
	}
	
	
	
	/**
	 * Despite the parameter name, localPath here is a URL or server path, not a local file. The
	 * listener may be null, in which case the result is not reported.
	 */
	final void changUserPhotoFromNet(final String appId,final String uid,
			final String tkt,final String localPath,
			final OnUserInfoListener listener) 
	{
			
			final String prefix = " changUserPhotoFromNet [uid:" 
		                            + uid
					                + "][appId:" 
		                            + appId+ "]"
	    	                        + "[tkt:...]"
	    	                        + "[localPath:" 
		                            + localPath + "]";
			LOG.d(TAG, prefix + "do chang user photo from net");
			 	
	       // The field name is fixed to headimage, and the given path is sent as its value.
	       wsApi.updateHeadImage(uid, tkt, 
				"headimage", localPath, appId, new BasicWsApi.OnBundleListener() {
				
					@Override
					public void onDone(int rcode, Bundle result) {
						LOG.i(TAG, prefix + " change User Info "
								+ "headimage" + " ( rode:" + rcode
								+ ")");
					
						// On success the listener gets only code 0; any nonzero rcode goes to
						// onError.
						if(listener != null && rcode == 0){
							Bundle bundle = new Bundle();
							bundle.putInt("code", 0);
							listener.onResult(bundle);
						}else if(listener != null){
							listener.onError(new ErrInfo(rcode));
						}
						
					}});
							
	}


	/**
	 * Resolves free-call credentials for the stored ticket of appId. It returns nothing, so every
	 * outcome, including a missing appId (4017), an invalid ticket (4016) or an unknown login
	 * source (2), reaches the listener.
	 */
	@Override
	public void getFreeCall(Context context,
			final String appId, final String type, final OnUserInfoListener listener) {
		// 获取TKT
		final Provider provider = LocalComplexProvider.get(context);

		if (TextUtils.isEmpty(appId)) {
			listener.onError(new ErrInfo(4017));
		} else {
			
			TKTEntity tktEntity = provider.getTKT(appId);

			// The ticket must exist and pass TKTEntity.valid before its login source is read.
			if (tktEntity != null && TKTEntity.valid(tktEntity)) {

				String loginSource = tktEntity.getLoginSource();
				// The first recognized login source goes through the RPC phone lookup. The second
				// calls getQikuFreeCall directly with an empty phone string.
				if (TextUtils.equal(loginSource, "360")) { // 360到蹊径一键
					get360FreeCall(context, tktEntity, appId, type, listener);
				} else if (TextUtils.equal(loginSource,
						"qiku")) {// 蹊径到蹊径
					getQikuFreeCall("", appId, type, tktEntity, listener);
				} else {
					LOG.w(TAG, "getFreeCall error loginSource error");
					listener.onError(new ErrInfo(2));
				}
			} else {
				listener.onError(new ErrInfo(4016));
			}
		}

	}

	/**
	 * 提供自动登录 360OS一键
	 * 
	 * @param tktEntity
	 * @param appId
	 * @param type
	 * @param listener
	 */
	private void get360FreeCall(Context context,final TKTEntity tktEntity,
			final String appId, final String type, final OnUserInfoListener listener) {

		LOG.d(TAG, "get 360 free call" + "start...");

		// Chooses the phone number to send: the RPC phone when it is non-empty, otherwise the
		// phone field from getBasicUserInfo built from the ticket's uid, tkt and appId. If both
		// are empty, the listener gets 1136.
		doGet360FreeCall(context, tktEntity, new RpcListener() {
			@Override
			public void onRpcSuccess(TypedResponse rpcResponseInfo) {
				LOG.i(TAG, "get 360 free call[rpcResponseInfo :"
						+ rpcResponseInfo.toString() + "] (onRpcSuccess)");

				String phone = rpcResponseInfo.getStringValue();
				if (TextUtils.empty(phone)) {
					LOG.i(TAG, "get 360 free call" + "360 phone null"
							+ " get qiku phone");
					Bundle bundle = new Bundle();
					KVUtils.put(bundle, "uid", tktEntity.getUID());
					KVUtils.put(bundle, "tkt", tktEntity.getTKT());
					KVUtils.put(bundle, "appId", appId);
					getBasicUserInfo(bundle, new OnUserInfoListener() {

						@Override
						public void onResult(Bundle data) {
							String qikuPhone = KVUtils.get(data, "phone");
							if (TextUtils.isEmpty(qikuPhone)) {// qiku获取到的手机号码为空
								LOG.i(TAG, "get 360 free call" + "360 phone null"
										+ " qiku phone null");
								listener.onError(new ErrInfo(
										1136));
							} else {
								LOG.i(TAG, "get 360 free call" + "360 phone null"
										+ " qiku phone not null");
								getQikuFreeCall(qikuPhone, appId, type, tktEntity,
										listener);
							}
						}

						@Override
						public void onError(ErrInfo err) {
							// Errors from the basic-info fallback are passed to the caller
							// unchanged.
							listener.onError(err);
						}

					});

				} else {
					getQikuFreeCall(phone, appId, type, tktEntity, listener);
				}
			}

			@Override
			public void onRpcError(int i, int i1, String s,
					TypedResponse rpcResponseInfo) {

				LOG.w(TAG, "get 360 free call[ i :" + i + "][i1 : " + i1
						+ "][s" + s + "](onRpcError)");
				// An RPC failure takes the same basic-info fallback as an empty RPC phone, so a
				// failed RPC is not by itself reported as an error.
				LOG.i(TAG, "get 360 free call" + "360 phone null"
						+ " get qiku phone");

				Bundle bundle = new Bundle();
				KVUtils.put(bundle, "uid", tktEntity.getUID());
				KVUtils.put(bundle, "tkt", tktEntity.getTKT());
				KVUtils.put(bundle, "appId", appId);
				getBasicUserInfo(bundle, new OnUserInfoListener() {

					@Override
					public void onResult(Bundle data) {
						String qikuPhone = KVUtils.get(data, "phone");
						if (TextUtils.isEmpty(qikuPhone)) {// qiku获取到的手机号码为空
							LOG.i(TAG, "get 360 free call" + "360 phone null"
									+ " qiku phone null");
							listener.onError(new ErrInfo(
									1136));
						} else {
							LOG.i(TAG, "get 360 free call" + "360 phone null"
									+ " qiku phone not null");
							getQikuFreeCall(qikuPhone, appId, type, tktEntity,
									listener);
						}

					}

					@Override
					public void onError(ErrInfo err) {
						listener.onError(err);
					}
				});

			}
		});

	}

	/**
	 * 获得360手机号码
	 * 
	 * @param context
	 * @param tktEntity
	 * @param callback
	 */
	private void doGet360FreeCall(final Context context, final TKTEntity tktEntity,
			final RpcListener callback) {

		// The RPC is built and started on an Executor thread. Its parameter is the ticket's qid,
		// and its Q and T headers come from the ticket. The request client is given the main
		// Looper together with the callback.
		Executor.execute(new Runnable() {
			public void run() {

				String q = tktEntity.getQ();
				String t = tktEntity.getT();
				String qid = tktEntity.getqid();


                List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
                nvps.add(new BasicNameValuePair("qid", qid));

                Map<String, String> header = new HashMap<String, String>();
                header.put("Q", q);
                header.put("T", t);
                AuthClient client = new AuthClient("YOUR_FROM_ID", "YOUR_SIGN_KEY", "YOUR_CRYPT_KEY");
                QucRpcClient request = new QucRpcClient(context, client, Looper.getMainLooper(), callback);
				// Asks for a string response with no field selection; the callback reads it
				// through getStringValue.
				request.callWithOptions(
                        "CommonAccount.getSecurityInfo",  // 方法名
                        nvps,  // name-value 列表
                        header,  // header
                        null, // 指定返回的字段
                        ApiConstants.ApiResponse.RESPONSE_STRING, // 返回类型
                        "secmobile"//指定业务请求域
                );

			}
		});

	}

	/**
	 * 蹊径获得免费电话
	 * 
	 * @param pPhone
	 * @param appId
	 * @param type
	 * @param tktEntity
	 * @param listener
	 */

	final void getQikuFreeCall(String pPhone, final String appId, final String type,
			final TKTEntity tktEntity, final OnUserInfoListener listener) {
		// Uid, ticket and login source all come from the ticket entity, and the login source is
		// sent along with the request. pPhone may be an empty string.
		final String uid = tktEntity.getUID();
		final String tkt = tktEntity.getTKT();
		final String loginSource = tktEntity.getLoginSource();
		final String prefix = " get qiku free call [uid:" + uid + "][appId:"
				+ appId + "][Phone:" + pPhone + "][loginSource:" + loginSource
				+ "]]" + "[type:" + type + "]";

		LOG.d(TAG, prefix + "do get free call");
		
		// The callback's uid parameter shadows the ticket uid above, so the result Bundle carries
		// the uid returned by the server.
		wsApi.getFreeCallInfo(appId,uid,tkt,type,pPhone,loginSource, new BasicWsApi.OnGetFreeCallListener() {
				 
                @Override
                public void onDone(int rcode, String uid, String phone, String sip, String pwd){
                	LOG.i(TAG, prefix + "get free call ( rcode:" + rcode
				+ ")");

		if (listener != null) {
			Bundle bundle = new Bundle();
			if ( rcode == 0 ) {
				bundle.putInt("code", 0);
				bundle.putString("uid", uid);
				bundle.putString("phone", phone);
				bundle.putString("pwd", pwd);
				// The sip value is stored under the key jid, not sip.
				bundle.putString("jid", sip);
				listener.onResult(bundle);
			} else {
				listener.onError(new ErrInfo(rcode));
			}
		}
                }
				
			});

		
		
	}

	/**
	 * 获取用户绑定手机信息
	 * 
	 * @param data
	 *            包含 uid、tkt、appId
	 * 
	 * @param listener
	 *            监听器
	 * 
	 */
	@Override
	public int getBindDevice(Bundle data,
			final OnGetBindListener listener) {
		final String uid = KVUtils.get(data, "uid");
		final String tkt = KVUtils.get(data, "tkt");
		final String appId = KVUtils.get(data, "appId");
		// ret starts at 4017 and becomes 0 only once the request has been dispatched.
		int ret = 4017;

		if (TextUtils.isEmpty(uid, tkt, appId) && listener != null) {
			listener.onError(new ErrInfo(4017));
		} else {
			final String prefix = "get bind device [uid:" + uid + "][appId:"
					+ appId + "]";


			LOG.d(TAG, prefix + "do get bind device");

			// Passes "0" as the fourth argument; updateDeviceId calls the same endpoint with ""
			// and a refresh ticket instead.
			wsApi.getBindDevice(appId,uid,tkt,"0",new BasicWsApi.OnGetBindDeviceListener(){

				@Override
				public void onDone(int rcode, List<Bundle> list)
				{
					LOG.i(TAG, prefix+ "get bind device ( rode:" + rcode + ")");
					if( listener != null ){
						Bundle bundle = new Bundle();
						if( rcode == 0 ){
							bundle.putInt("code", 0);
							// This listener's onResult takes two arguments: a Bundle holding code
							// 0 and the server's device list.
							listener.onResult(bundle, list);
						}
						else{
							listener.onError(new ErrInfo(rcode));
						}
					}
				}
				
			});
			ret = 0;
		}
		return ret;
	}

	/*
	 * sdk同步获取基本信息
	 */
	@Override
	public ResultFuture<Bundle> getBasicUserInfoSync(Bundle data,Handler handler,OnResultListener listener) {
		final String uid = KVUtils.get(data, "uid");
		final String tkt = KVUtils.get(data, "tkt");
		final String appId = KVUtils.get(data, "appId");
		final String prefix = "[2.2.1][getBasicUserInfoSync][appId:" + appId + "][uid:" + uid + "][tkt:...]";
		// The ResultFutureHandler acts as the callback target and as the return value, forwarding
		// results to the given handler and listener.
		final ResultFutureHandler future = new ResultFutureHandler(prefix, handler, listener);
		if (TextUtils.isEmpty(uid, tkt, appId) && future != null) {
			// Missing uid, tkt or appId completes the future with 4017 at once, without a network
			// call.
			future.onError(new ErrInfo(4017));
		} else {
			LOG.d(TAG, prefix + " get basic user info sync ...");
			wsApi.getBasicUserInfo(uid, tkt, appId, new BasicWsApi.OnBundleListener(){
				@Override
				public void onDone(int rcode, Bundle result) {
					LOG.i(TAG, prefix + " get basic user info sync("+ rcode + "," + result + ")");
					
					if ( future != null ) {
						if ( rcode == 0 ) {
							// The server's Bundle is handed on unchanged on success.
							future.onResult(result);
						} else {
							future.onError(new ErrInfo(rcode));
						}
					}
				}
			});
		}
		// Returned before the request finishes; the caller observes completion through the future.
		return future;
	}
	
	@Override
	public int getQihooToken(Bundle data,final OnUserInfoListener listener){
		// Only uid and appId are required; tkt and accessToken may be empty and are sent as they
		// are.
		final String uid = KVUtils.get(data, "uid");
		final String tkt = KVUtils.get(data, "tkt");
		final String appId = KVUtils.get(data, "appId");
		final String accessToken = KVUtils.get(data, "accessToken");
		int ret = 4017;

		if (TextUtils.isEmpty(uid, appId) && listener != null) {
			listener.onError(new ErrInfo(4017));
		} else {
			final String prefix = " getQihooToken " + "[uid:" + uid + "][appId:"
					+ appId + "]]" 
					+ "[tkt:...]"
					+ "[access_token:...]";
			
			LOG.d(TAG, prefix + " get qihoo token...");
			wsApi.getQihooToken(appId, uid, tkt, accessToken, "360", new BasicWsApi.OnGetQihooTokenListener(){

				@Override
				public void onDone(int rcode, String openId, String tAccessToken, String tuid,
						String appKey, String refreshToken) {
					LOG.i(TAG, prefix + "getQihooToken ( rode:" + rcode + ")");
					if (listener != null) {
						Bundle bundle = new Bundle();
						if (rcode == 0) {
							// Only tuid and tAccessToken are copied into the result; openId,
							// appKey and refreshToken are dropped.
							bundle.putInt("code", 0);
							bundle.putString("tuid", tuid);
							bundle.putString("taccesstoken", tAccessToken);
							listener.onResult(bundle);
						} else {
							listener.onError(new ErrInfo(rcode));
						}
					}
				}
			});
			ret = 0;
		}
		return ret;
	}
	
	/**
	 * Same request and result shape as getQihooToken, sent to the refresh endpoint.
	 */
	@Override
	public int refreshQihooToken(Bundle data,final OnUserInfoListener listener){
		final String uid = KVUtils.get(data, "uid");
		final String tkt = KVUtils.get(data, "tkt");
		final String appId = KVUtils.get(data, "appId");
		final String accessToken = KVUtils.get(data, "accessToken");

		int ret = 4017;

		if (TextUtils.isEmpty(uid, appId) && listener != null) {
			listener.onError(new ErrInfo(4017));
		} else {
			final String prefix = " refreshQihooToken " + "[uid:" + uid + "][appId:"
					+ appId + "]]" 
					+ "[tkt:...]"
					+ "[access_token:...]";
			
			LOG.d(TAG, prefix + " refresh qihoo token...");
			wsApi.refreshQihooToken(appId, uid, tkt, accessToken, "360", new BasicWsApi.OnGetQihooTokenListener(){
				@Override
				public void onDone(int rcode, String openId, String tAccessToken, String tuid,
						String appKey, String refreshToken) {
					LOG.i(TAG, prefix + "refreshQihooToken ( rode:" + rcode + ")");
					if (listener != null) {
						Bundle bundle = new Bundle();
						if (rcode == 0) {
							bundle.putInt("code", 0);
							bundle.putString("tuid", tuid);
							bundle.putString("taccesstoken", tAccessToken);
							listener.onResult(bundle);
						} else {
							listener.onError(new ErrInfo(rcode));
						}
					}
				}
			});
			ret = 0;
		}
		return ret;
	}
	

	@Override
	public int getUserInfoAnd360Bind(Context context,final String appId,
			final OnUserInfoListener listener) {
		// Returns 4017 for a missing appId and 4016 for an invalid ticket. Once a login source is
		// examined it returns 0, even when the unknown-source error 2 goes to the listener.
		int ret = 4017;
		final Provider provider = LocalComplexProvider.get(context);
		if (TextUtils.isEmpty(appId)) {
			listener.onError(new ErrInfo(4017));
		} else {
			// 获取TKT
			
			TKTEntity tktEntity = provider.getTKT(appId);

			if (tktEntity != null && TKTEntity.valid(tktEntity)) {
				final String uid = tktEntity.getUID();
				final String tkt = tktEntity.getTKT();
				String loginSource = tktEntity.getLoginSource();
				if (TextUtils.equal(loginSource, "360")) { // 360到蹊径一键
					// The first recognized source tries the RPC phone before the basic-info
					// lookup.
					get360QikuCall(context,tktEntity, appId, listener);
				} else if (TextUtils.equal(loginSource, "qiku")) {// 蹊径到蹊径
					// The second recognized source goes straight to basic info, using the ticket's
					// own uid, tkt and appId.
					Bundle data = new Bundle();
					KVUtils.put(data, "uid", uid);
					KVUtils.put(data, "tkt", tkt);
					KVUtils.put(data, "appId", appId);
					getBasicUserInfo(data, listener);
				} else {
					LOG.w(TAG, "get Call error loginSource error");
					listener.onError(new ErrInfo(2));
				}
				ret = 0;
			} else {
				listener.onError(new ErrInfo(4016));
				ret = 4016;
			}
		}
		return ret;
	}
	
	/** 
	 * @param tktEntity
	 * @param appId 
	 * @param listener
	 */
	private void get360QikuCall(Context context,final TKTEntity tktEntity,
			final String appId,
			final OnUserInfoListener listener) {
		// On RPC success with a phone, the listener gets uid, tkt, appId and phone with no further
		// request. An empty phone or an RPC error hands the same listener to getBasicUserInfo.
		// Unlike get360FreeCall, there is no 1136 case here.
		final String uid = tktEntity.getUID();
		final String tkt = tktEntity.getTKT();
		LOG.d(TAG, "get 360 call" + "start...");

		doGet360FreeCall(context, tktEntity, new RpcListener() {
			@Override
			public void onRpcSuccess(TypedResponse rpcResponseInfo) {
				LOG.i(TAG, "get 360 call][rpcResponseInfo :"
						+ rpcResponseInfo.toString() + "] (onRpcSuccess)");

				String phone = rpcResponseInfo.getStringValue();

				Bundle bundle = new Bundle();
				KVUtils.put(bundle, "uid", uid);
				KVUtils.put(bundle, "tkt", tkt);
				KVUtils.put(bundle, "appId", appId);
				if (TextUtils.isEmpty(phone)) {
					getBasicUserInfo(bundle, listener);
				} else {
					KVUtils.put(bundle, "phone", phone);
					listener.onResult(bundle);
				}

			}

			@Override
			public void onRpcError(int i, int i1, String s,
					TypedResponse rpcResponseInfo) {

				LOG.i(TAG, "get 360 call[ i :" + i + "][i1 : " + i1 + "][s" + s
						+ "]  (onRpcError)");
				
				Bundle bundle = new Bundle();
				KVUtils.put(bundle, "uid", uid);
				KVUtils.put(bundle, "tkt", tkt);
				KVUtils.put(bundle, "appId", appId);
				getBasicUserInfo(bundle, listener);

			}
		});
		
	}

	/**
	 * Generic POST: on rcode 0 the server Bundle goes to onResult, and otherwise the rcode goes to
	 * onError. It always returns 0.
	 */
	@Override
	public int doPostHttp(String api, Bundle data,
			final OnUserInfoListener listener) {
		wsApi.doPostHttp(api, data, new BasicWsApi.OnBundleListener () {
			
			@Override
			public void onDone(int rcode, Bundle bundle) {
				if (rcode == 0) {
					if (listener != null) {
						listener.onResult(bundle);
					}
				} else {
					if( listener != null){
					    listener.onError(new ErrInfo(rcode));
					}
				}
			}
		});
		return 0;
	}

	/**
	 * Same as doPostHttp but routed through doPostThirdHttp.
	 */
	@Override
	public int doThirdPostHttp(String api, Bundle data,
			final OnUserInfoListener listener){
		wsApi.doPostThirdHttp(api, data, new BasicWsApi.OnBundleListener () {
			@Override
			public void onDone(int rcode, Bundle bundle) {
				if( rcode  == 0){
					if( listener != null){
						listener.onResult(bundle);
					}
				}else{
					if( listener != null){
						listener.onError( new ErrInfo(rcode));
					}
				}
			}
		});
		return  0;
	}
	
	@Override
	public int updateDeviceId(final Context context,Bundle data,
			final OnUserInfoListener listener) {
		final String appId = KVUtils.get(data, "appId");
		final String uid = KVUtils.get(data, "uid");
		int ret;
		// This flow uses the refresh ticket (RTKT) rather than the per-app TKT.
		final Provider provider = LocalComplexProvider.get(context);
		if (TextUtils.isEmpty(appId, uid)) {
			listener.onError(new ErrInfo(4017));
			ret = 4017;
		} else {
			RTKTEntity rtktEntity = provider.getRTKT();
			if (rtktEntity != null && RTKTEntity.valid(rtktEntity) ) {
				// The stored refresh ticket must belong to the requested uid; a mismatch is
				// reported as 4016, the same as a missing ticket.
				if(TextUtils.equal(uid, rtktEntity.getUID())){
					final String rtkt = rtktEntity.getRTKT();
					// Both local device ids are read now and captured for the callback, which
					// compares them with the server's record.
					final String deviceLocalId = SystemUtils.getSystemDeviceId(context);
					final String deviceId = SystemUtils.getSettingsDeviceId(context);
					
					wsApi.getBindDevice(appId, uid, rtkt, "", new BasicWsApi.OnGetBindDeviceListener(){

						@Override
						public void onDone(int rcode, List<Bundle> bindDeviceList) {
							// A null list is treated as a failure; with rcode 0 that reaches
							// onError as ErrInfo(0).
							if(  rcode == 0 && bindDeviceList !=null){
								doDealUpdateDeviceId( context, bindDeviceList,
										 rtkt, deviceLocalId, deviceId,
										 uid,  appId,listener);
							}else{
								FLOG.w(TAG, "getBindDevice error rcode : " + rcode);
								if(  listener != null){
									listener.onError(new ErrInfo(rcode));
								}
							}
						}
						
					});
					ret = 0;
				}else{
					listener.onError(new ErrInfo(4016));
					ret = 4016;
				}
			} else {
				listener.onError(new ErrInfo(4016));
				ret = 4016;
			}
		}
	
		return ret;
	}



	final void doDealUpdateDeviceId(final Context context,
			List<Bundle> bindDeviceList ,final String rtkt,
			String deviceLocalId,String  deviceId,
			final String uid,final String appId,
			final OnUserInfoListener listener
			){
		
		String netDevicdID = "";
    	// Picks the bound device whose sid equals the refresh ticket; the first match wins, and
    	// with no match the server id stays "".
    	for ( Bundle b : bindDeviceList ) {
			String devid = KVUtils.get(b, "devid");
			String sid = KVUtils.get(b, "sid");
			if (TextUtils.equal(sid, rtkt)) {
				netDevicdID = devid;
				break;
			}
		}
    	
    	final String prefix = "[netDeviceId : " + netDevicdID+ "]" +
    			"[settingDeviceId : " + deviceId+ "]" +
    			"[uid : " + uid+ "]" +
    			"[appId : " + appId+ "]" +
    			"[newDeviceId : " + deviceLocalId+ "]" +
    			"[rtkt : ...]";

		// Updates only when the system id is valid, differs from the server id, and the server id
		// equals the settings id. Example: server A, settings A, valid system B sends an update
		// from A to B. Server A with settings C is ignored.
		if (Device.valid(deviceLocalId) && !TextUtils.equal(netDevicdID, deviceLocalId)
				&& TextUtils.equal(netDevicdID, deviceId) ) {
			
			FLOG.i(TAG,
					prefix
							+ "netDevicdID == settingDeviceId "
							+ "netDevicdID != SystemDevicdID "
							+ "sync SystemDevicdID netDevicdID");
			wsApi.updateDeviceId(uid, rtkt, deviceLocalId,
						netDevicdID, appId,
						new BasicWsApi.OnCommonListener() {

					@Override
					public void onDone(int rcode) {
						if (rcode == 0) {
							FLOG.d(TAG,prefix + "update Device Id ok");
							if (listener != null) {
								Bundle data = new Bundle();
								// This flow reports success under the key rcode, not code as
								// elsewhere in the class.
								data.putInt("rcode", 0);
								listener.onResult(data);
							}

							// The settings device id is replaced only after the server confirms,
							// and after the listener has already been told.
							SystemUtils.replaceSettingsDeviceId(
									context, deviceLocalId,
									deviceId);
							
						} else {
							FLOG.d(TAG,prefix + "update Device Id error rcode : " + rcode);
							if (listener != null) {
								listener.onError(new ErrInfo(rcode));
							}
						}
					}
				});
		} else {
				FLOG.i(TAG,
			prefix + "ignore...");
				// The ignore path also reports success with rcode 0, so the caller cannot tell
				// from the result whether an update was sent.
				if (listener != null) {
					Bundle bundle = new Bundle();
					bundle.putInt("rcode", 0);
					listener.onResult(bundle);
				}
			}
		

		
	}


}
