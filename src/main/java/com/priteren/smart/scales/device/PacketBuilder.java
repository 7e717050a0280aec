/*
 * Builds a packet by joining a 2000 marker, a random four-digit number, Codec's encoding of that
 * number's decimal text, the payload's byte count and the payload, each converted by
 * ByteConverter. Each copy advances destPos by the previous piece's length, so the pieces abut
 * with no gaps.
 */
package com.priteren.smart.scales.device;

import android.util.Log;

import com.priteren.smart.scales.util.ByteConverter;
import com.priteren.smart.scales.util.codec.Codec;

public class PacketBuilder {
	private static final String TAG=PacketBuilder.class.getSimpleName();
	/**
	 * Adds a digit from 0 to 9 times 10^i for each position, so leading zeros occur; for n=4 the
	 * result is 0–9999, and digits 3,0,7,2 give 3+0+700+2000=2703.
	 */
	private static int randomDigits(int n){//随机生成4为数字，此方法可推广至n位数
		int value=0;
		for(int i=0;i<n;i++){
			value=(int) ((int) (Math.random()*10)*Math.pow(10, i)+value);//产生的随机数为[0-10)的double值
		}
		return value;
	}
	public static byte[] buildPacket(String utf8){
		byte[] header=ByteConverter.toBytes(2000);//标识头
		int randomNu=randomDigits(4);//随机数
		byte[] rndNuBytes=ByteConverter.toBytes(randomNu);//随机数字节数组
		byte[] randomCode=ByteConverter.toBytes(Codec.encode(randomNu+""));//随机码
		
		byte[] utf8Bytes=ByteConverter.toBytes(utf8);
		byte[] dataLen=ByteConverter.toBytes(utf8Bytes.length);
		Log.i(TAG, "data length ->"+utf8Bytes.length);
		int length=header.length+rndNuBytes.length+randomCode.length+dataLen.length+utf8Bytes.length;
		byte[] data = new byte[length];
		System.arraycopy(header, 0, data, 0, header.length);
		int destPos=header.length;
		System.arraycopy(rndNuBytes, 0, data, destPos, rndNuBytes.length);
		destPos+=rndNuBytes.length;
		System.arraycopy(randomCode, 0, data, destPos, randomCode.length);
		destPos+=randomCode.length;
		System.arraycopy(dataLen, 0, data, destPos, dataLen.length);
		destPos+=dataLen.length;
		System.arraycopy(utf8Bytes, 0, data, destPos, utf8Bytes.length);
		return data;
	}
}
