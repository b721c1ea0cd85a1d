/*
 * Static accessors over the app's default SharedPreferences for payment-related values, guarded by
 * one shared lock. Service state, a view state, POS info and the coupon hex number are loaded into
 * static fields on first read and written through on set. Card, parking-card and coupon JSON is
 * stored Codec-encoded, and on read the seed field is run through
 * Common.decodeLocalInfoWithDESede. Bound-card info and the two amounts are stored whole through
 * Common's DESede helpers. Most methods hold the lock; parsePosInfo, isUserSysIdMatched and
 * hasCompleteUserInfo run without it.
 */
package com.chinaums.pppay.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.chinaums.pppay.app.UserSession;
import com.chinaums.pppay.codec.Codec;
import com.chinaums.pppay.codec.Constants;
import com.chinaums.pppay.model.PosInfo;
import com.chinaums.pppay.util.Common;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreferenceStore {

	/**
	 * -1 means not yet loaded; the first getServiceState then reads service_state, defaulting to
	 * 1.
	 */
	private static int serviceState = -1;

	/**
	 * -1 means not yet loaded; the first getPospassportViewState reads pospassport_view_state,
	 * defaulting to 16.
	 */
	private static int pospassportViewState = -1;

	/**
	 * null until the first getPosInfo or setPosInfo; after that the cached value is returned and
	 * the preference is not re-read in this process.
	 */
	private static String posInfo;

	/**
	 * null until the first getCouponHexNo or setCouponHexNo; after that the cached value is
	 * returned and the preference is not re-read.
	 */
	private static String couponHexNo;

	/**
	 * Shared by the synchronized accessors, so that a cache field and its stored preference are
	 * updated together.
	 */
	private static final Object lock = new Object();

	public static int getServiceState(Context ctx) {
		synchronized (lock) {
			if (serviceState == -1) {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(ctx);

				serviceState = sp.getInt("service_state", 1);

			}
			return serviceState;
		}

	}

	/**
	 * Needs all four keys; a missing key or malformed text throws inside the try, and any
	 * exception yields null.
	 */
	public static PosInfo parsePosInfo(String posinfo) {

		try {
			JSONObject json = new JSONObject(posinfo);

			PosInfo info = new PosInfo();
			info.payAmount = json.getString("payAmount");
			info.posCurrentTime = json.getString("posCurrentTime");
			info.securityModuleNum = json.getString("securityModuleNum");
			info.posVersionNum = json.getString("posVersionNum");

			return info;
		} catch (Exception e) {/* ignore */
		}
		return null;
	}

	public static void setServiceState(Context ctx, int state) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			// commit writes synchronously before the cache is updated, so a later getServiceState
			// returns the new state without reading preferences.
			sp.edit().putInt("service_state", state).commit();
			serviceState = state;
		}
	}

	/**
	 * cardInfo must not be null; its bytes in the platform default charset are Codec-encoded
	 * whole, while the getter decodes them with Constants.CHARSET_NAME.
	 */
	public static void setDefaultUserPayCardInfo(Context ctx, String cardInfo) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			String coded = Codec.encode(cardInfo.getBytes());
			sp.edit().putString("default_user_paycard_info", coded).commit();
		}
	}

	public static int getPospassportViewState(Context ctx) {
		synchronized (lock) {
			if (pospassportViewState == -1) {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(ctx);

				pospassportViewState = sp.getInt("pospassport_view_state",
						16);

			}
			return pospassportViewState;
		}

	}

	public static void setPospassportViewState(Context ctx, int state) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			sp.edit().putInt("pospassport_view_state", state).commit();
			pospassportViewState = state;
		}
	}

	public static void setSelectParkcardPayInfo(Context ctx, String payInfo) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			String coded = Codec.encode(payInfo.getBytes());

			sp.edit().putString("select_parkcard_pay_info", coded).commit();
		}
	}

	/**
	 * 获取用户支付卡信息，并解密其中的 seed
	 */
	public static String getDefaultUserPayCardInfo(Context ctx) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			String infos = sp.getString("default_user_paycard_info", "");
			try {
				infos = new String(Codec.decode(infos), Constants.CHARSET_NAME);
				 
				// The JSON is parsed before the emptiness check, so empty or non-JSON data lands
				// in the catch, which returns "".
				JSONObject json = new JSONObject(infos);
				// The seed test is a substring check on the whole text, so any occurrence of seed
				// passes; if no seed key actually exists, getString throws and the method returns
				// "".
				if (!TextUtils.isEmpty(infos) && infos.contains("seed")) {
					String seed = Common.decodeLocalInfoWithDESede(json
							.getString("seed"));
					// The caller gets the JSON back with seed replaced by the output of
					// decodeLocalInfoWithDESede; other fields are unchanged.
					json.put("seed", seed);// 覆盖
					infos = json.toString();
				} else {
					infos = "";
				}

				
			} catch (UnsupportedEncodingException e) {
			} catch (JSONException e) {
				infos = "";
			}
			return infos;
		}
	}

	public static void setPosInfo(Context ctx, String posInfo) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			sp.edit().putString("pos_info", posInfo).commit();
			PreferenceStore.posInfo = posInfo;
		}
	}

	public static void setSelectCouponInfo(Context ctx, String couponInfo) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			String coded = Codec.encode(couponInfo.getBytes());

			sp.edit().putString("select_coupon_info", coded).commit();
		}
	}

	/**
	 * Returns true only when the stored card JSON has a non-empty seed and its usrsysid equals
	 * UserSession.getUserSysId(); a decode or JSON failure returns false.
	 */
	public static boolean isUserSysIdMatched(Context ctx) {
		// 用户当前的卡信息
		String cardInfos = "";

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(ctx);

		String infos = sp.getString("default_user_paycard_info", "");

		try {
			cardInfos = new String(Codec.decode(infos), Constants.CHARSET_NAME);

			if (!TextUtils.isEmpty(cardInfos) && cardInfos.contains("seed")
					&& cardInfos.contains("usrsysid")) {

				JSONObject json = new JSONObject(cardInfos);

				String sysId = UserSession.getUserSysId();
				String usid = json.getString("usrsysid");

				if (!TextUtils.isEmpty(json.getString("seed"))) {
					if (sysId.equals(usid)) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}

			} else {
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static void setCouponHexNo(Context ctx, String couponHexNo) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			sp.edit().putString("coupon_hex_no", couponHexNo).commit();
			PreferenceStore.couponHexNo = couponHexNo;
		}
	}

	/**
	 * Same decoding and checks as isUserSysIdMatched, but usrsysid only has to be non-empty rather
	 * than equal to the session's id.
	 */
	public static boolean hasCompleteUserInfo(Context ctx) {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(ctx);

		String infos = sp.getString("default_user_paycard_info", "");

		try {
			infos = new String(Codec.decode(infos), Constants.CHARSET_NAME);

			if (!TextUtils.isEmpty(infos) && infos.contains("seed")
					&& infos.contains("usrsysid")) {

				JSONObject json = new JSONObject(infos);
				if (!TextUtils.isEmpty(json.getString("seed"))) {
					if (!TextUtils.isEmpty(json.getString("usrsysid"))) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static String getSelectParkcardPayInfo(Context ctx) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			String infos = sp.getString("select_parkcard_pay_info", "");
			try {
				infos = new String(Codec.decode(infos), Constants.CHARSET_NAME);
				
				// Same flow as getDefaultUserPayCardInfo: parse failures and a text without "seed"
				// return "".
				JSONObject json = new JSONObject(infos);
				if (!TextUtils.isEmpty(infos) && infos.contains("seed")) {
					String seed = Common.decodeLocalInfoWithDESede(json
							.getString("seed"));
					json.put("seed", seed);// 覆盖
					infos = json.toString();
				} else {
					infos = "";
				}

				
			} catch (UnsupportedEncodingException e) {
			} catch (JSONException e) {
				infos = "";
			}
			return infos;
		}
	}

	/**** LOCAL INFO 本地存储信息 ****/
	public static void setAllUserBindcardInfo(Context ctx, String cardInfos) {
		// The whole string goes through encodeLocalInfoWithDESede, and getAllUserBindcardInfo
		// reverses it with the matching decode.
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			sp.edit()
					.putString("all_user_bindcard_info",
							Common.encodeLocalInfoWithDESede(cardInfos))
					.commit();

		}
	}

	/**
	 * A missing pos_info key caches "", which is non-null, so later calls return "" until
	 * setPosInfo replaces it.
	 */
	public static String getPosInfo(Context ctx) {
		synchronized (lock) {
			if (posInfo == null) {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(ctx);

				posInfo = sp.getString("pos_info", "");
				return posInfo;
			} else {
				return posInfo;
			}
		}
	}

	/**
	 * Pairs with getWithoutPinAmt, which has no encoded default, unlike getPasswordLessAmt; an
	 * amount never saved is decoded from "".
	 */
	public static void setWithoutPinAmt(Context ctx, String amount) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			sp.edit()
					.putString("withoutPinAmt",
							Common.encodeLocalInfoWithDESede(amount)).commit();
		}
	}

	public static String getSelectCouponInfo(Context ctx) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			String infos = sp.getString("select_coupon_info", "");
			try {
				infos = new String(Codec.decode(infos), Constants.CHARSET_NAME);

				JSONObject json = new JSONObject(infos);
				// Any non-empty result carries both keys: couponNo becomes "" when absent, and a
				// text that mentions couponHexNo without having that key makes getString throw,
				// which returns "".
				if (!TextUtils.isEmpty(infos) && infos.contains("couponHexNo")) {
					// 那个传递进去的，就原原本本传递出来
					
					String couponNo = json.optString("couponNo", "");
					
					json.put("couponNo", couponNo);
					json.put("couponHexNo", json.getString("couponHexNo"));
					
					infos = json.toString();
				} else {
					infos = "";
				}

			} catch (UnsupportedEncodingException e) {
			} catch (JSONException e) {
				infos = "";
			}
			return infos;
		}
	}

	public static void setPasswordLessAmt(Context ctx, String amount) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			sp.edit()
					.putString("passwordLessAmt",
							Common.encodeLocalInfoWithDESede(amount)).commit();
		}
	}

	/**
	 * Same read-once caching as getPosInfo: a missing key caches "".
	 */
	public static String getCouponHexNo(Context ctx) {
		synchronized (lock) {
			if (couponHexNo == null) {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(ctx);

				couponHexNo = sp.getString("coupon_hex_no", "");
				return couponHexNo;
			} else {
				return couponHexNo;
			}
		}
	}

	/**
	 * When nothing was saved, "" is passed to decodeLocalInfoWithDESede.
	 */
	public static String getAllUserBindcardInfo(Context ctx) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			String savedInfos = sp.getString("all_user_bindcard_info", "");

			return Common.decodeLocalInfoWithDESede(savedInfos);
		}
	}

	public static String getWithoutPinAmt(Context ctx) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			String savedInfos = sp.getString("withoutPinAmt", "");

			return Common.decodeLocalInfoWithDESede(savedInfos);
		}
	}

	public static String getPasswordLessAmt(Context ctx) {
		synchronized (lock) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(ctx);

			// Defaults to an encoded "0", so an amount never saved reads as zero.
			String savedInfos = sp.getString("passwordLessAmt",
					Common.encodeLocalInfoWithDESede("0"));

			return Common.decodeLocalInfoWithDESede(savedInfos);
		}
	}

}
