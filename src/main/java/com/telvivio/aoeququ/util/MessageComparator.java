/*
 * Raw Comparator ordering Messages ascending by key: seqNo, or subType when seqNo is 0; other
 * argument types throw ClassCastException.
 */
package com.telvivio.aoeququ.util;

import com.telvivio.aoeququ.entity.Messages;

import java.util.Comparator;

final class MessageComparator implements Comparator{

	@Override
	public final int compare(Object o1, Object o2) {
		Messages a = (Messages) o1;
		Messages b = (Messages) o2;

		int flag;
		int aSeq = a.getSeqNo();
		int bSeq = b.getSeqNo();
		int aSubType = a.subType;
		int bSubType = b.subType;
		if (aSeq == 0){
			aSeq = aSubType;
		}
		if (bSeq == 0){
			bSeq = bSubType;
		}
		// On equal keys, if the real seqNos sum above 0, the larger sorts first (a seqNo 0 vs b
		// seqNo 5 gives 5, b first); otherwise the earlier time sorts first.
		if (aSeq == bSeq) {
			if (a.getSeqNo() + b.getSeqNo() > 0){
				flag = -(a.getSeqNo() - b.getSeqNo());
			} else{
				flag = a.getTime() - b.getTime();
			}
				
		} else{
			flag = aSeq - bSeq;
		}
		return flag;
	}

}
