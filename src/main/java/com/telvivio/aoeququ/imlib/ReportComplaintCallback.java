/*
 * Handles the answer to a report or complaint. The result code is broadcast on the
 * report-complaints action, with the result string added when the code is non-zero. A timeout
 * broadcasts -1 with the localized time-out text on the same action, and a parse failure is
 * printed with no broadcast.
 */
package com.telvivio.aoeququ.imlib;

import android.content.Intent;
import android.os.RemoteException;

import com.telvivio.aoeququ.R;
import com.telvivio.aoeququ.aidl.ITTDataCallback;
import com.telvivio.aoeququ.imlib.packet.ProtobufPacket;
import com.telvivio.aoeququ.protobuf.IMLogin;

import java.io.IOException;

final class ReportComplaintCallback extends ITTDataCallback.TTDataCallbackStub {
	final TweetManager manager;

	ReportComplaintCallback(TweetManager manager) {
		this.manager = manager;
	}

	public final void DataCallBack(byte data[]) throws RemoteException {
		new ProtobufPacket();
		data = ProtobufPacket.decodeBody(data);
		try {
			IMLogin.IMReportAndComplaintsAns ans = IMLogin.IMReportAndComplaintsAns.parseFrom(data);
			int resultCode = ans.getResultCode();
			Intent intent = new Intent("com.telvivio.aoeququ.imlib.report.complaints");
			// Receivers get result_string only for non-zero codes, so a success carries just
			// result_code.
			if (resultCode != 0)
				intent.putExtra("result_string", ans.getResultString());
			intent.putExtra("result_code", resultCode);
			manager.ctx.sendBroadcast(intent);
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void TimeOutCallback() throws RemoteException {
		Intent intent = new Intent("com.telvivio.aoeququ.imlib.report.complaints");
		intent.putExtra("result_code", -1);
		intent.putExtra("result_string", manager.ctx.getResources()
						.getString(R.string.time_out));
		manager.ctx.sendBroadcast(intent);
	}
}
