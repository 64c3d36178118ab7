package com.telvivio.aoeququ.util;

import android.util.Base64;

import com.telvivio.aoeququ.activity.crypto.Md5Utils;
import com.telvivio.aoeququ.protobuf.IMPay;

import org.apache.http.NameValuePair;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;

/**
 * The strings PayActivity hands to the two pay SDKs: the WeChat request sign and the Alipay order.
 * The merchant credentials are placeholders, like the WeChat app ids StartActivity sets.
 */
public final class PaySigner {

	static final String WX_API_KEY = "YOUR_WEIXIN_PAY_API_KEY";
	static final String ALIPAY_PARTNER = "YOUR_ALIPAY_PARTNER";
	static final String ALIPAY_SELLER = "YOUR_ALIPAY_SELLER";
	static final String ALIPAY_RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";

	/**
	 * "k1=v1&k2=v2&...&key=API_KEY" in the order given (PayActivity adds them sorted by name),
	 * MD5, upper-case hex.
	 */
	public static String buildWeixinSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair param : params) {
			sb.append(param.getName()).append('=').append(param.getValue()).append('&');
		}
		sb.append("key=").append(WX_API_KEY);
		return Md5Utils.md5OfString(sb.toString()).toUpperCase();
	}

	/**
	 * The order for the server's order: number, commodity, price (the price is in fen, the order
	 * in yuan), the server's notify url; RSA-signed with the merchant key.
	 */
	public static String buildAlipayOrder(IMPay.PayOrderInfo order, String notifyUrl) {
		IMPay.CommodityInfo commodity = order.getCommodityInfo();
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(ALIPAY_PARTNER).append('"');
		sb.append("&seller_id=\"").append(ALIPAY_SELLER).append('"');
		sb.append("&out_trade_no=\"").append(order.getOrderNumber()).append('"');
		sb.append("&subject=\"").append(commodity.getCommodityName()).append('"');
		sb.append("&body=\"").append(commodity.getCommodityDetail()).append('"');
		sb.append("&total_fee=\"").append(commodity.getCommodityPrice() / 100)
				.append('.').append(String.format("%02d", commodity.getCommodityPrice() % 100)).append('"');
		sb.append("&notify_url=\"").append(notifyUrl).append('"');
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		sb.append("&it_b_pay=\"30m\"");
		String orderInfo = sb.toString();
		String sign = rsaSign(orderInfo);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			Logger2.error(e.toString());
		}
		return orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
	}

	/**
	 * SHA1withRSA over content with the merchant's PKCS#8 key, Base64; "" when the key does not
	 * load.
	 */
	private static String rsaSign(String content) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(
					Base64.decode(ALIPAY_RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger2.error("PaySigner#rsaSign#" + e);
			return "";
		}
	}
}
