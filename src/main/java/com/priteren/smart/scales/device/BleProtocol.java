/*
 * Converts between byte frames and BleProtocol objects. parse checks a frame's 0x55 header, 0xAA
 * tail and one-byte checksum, matches the command after "AT+" to a type code, and reads fields at
 * fixed offsets into one of four constructors. build lays out a command and payload for a type,
 * then stamps header, length, checksum and tail. Both directions use the same wrapping byte-sum
 * checksum.
 */
package com.priteren.smart.scales.device;

import android.util.Log;

import com.priteren.smart.scales.util.ByteUtils;

public class BleProtocol {
	private static final String TAG="BLEProtecol";
	/**
	 * Only type is set by every constructor; the other fields keep 0 or null unless the
	 * constructor for their frame type assigns them.
	 */
	private int type;
	private int unit;
	private int devInfo;
	private int battery;
	private int sensorFlag;
	private int switchStatus;
	private int sdLeftTime;
	private int autoOffTime;
	private int status;
	private int userTotal;
	private int currentUser;
	private int value11;
	private int byte18;
	private int byte23;
	private int byte24;
	private byte[] mac;
	private byte[] profile;
	private byte[] calibration;
	private byte[] ext1;
	private byte[] ext2;
	private byte[] payload;
	private int payloadOffset;
	/**
	 * parse reads this table at indexes 0 to 49, and its minimum frame length depends on the
	 * table's length.
	 */
	private static final char[] typeCodes = {};
	private BleProtocol(){}
	/**
	 * parse uses this for type 51; ext1 and ext2 stay null unless devInfo was 50 or 52.
	 */
	public BleProtocol(byte[] mac,int type,int devInfo,int status,int unit,byte[] profile,byte[] calibration,byte[] ext1,byte[] ext2){
		this.mac=mac;
		this.type=type;
		this.devInfo=devInfo;
		this.status=status;
		this.profile=profile;
		this.unit=unit;
		this.calibration=calibration;
		this.ext1=ext1;
		this.ext2 = ext2;
	}
	public BleProtocol(int type,int devInfo,int battery,int byte18,int sensorFlag,int switchStatus,int sdLeftTime,int autoOffTime,int byte23,int byte24){
		this.type=type;
		this.devInfo = devInfo;
		this.battery=battery;
		this.byte18 = byte18;
		this.sensorFlag=sensorFlag;
		this.switchStatus=switchStatus;
		this.sdLeftTime=sdLeftTime;
		this.autoOffTime = autoOffTime;
		this.byte23=byte23;
		this.byte24=byte24;
	}
	/**
	 * parse uses this for type 52; the offset arrives as a signed byte, so raw values 0x80 to 0xFF
	 * become negative ints.
	 */
	public BleProtocol(int type,byte[] payload,int payloadOffset){
		this.type = type;
		this.payload=payload;
		this.payloadOffset=payloadOffset;
	}
	/**
	 * Stores value only for types 8, 9 and 11, each in its own field; for any other type it is
	 * dropped.
	 */
	public BleProtocol(int type,int value){
		this.type=type;
		if(type==8){
			userTotal = value;
		}else if(type==9){
			currentUser=value;
		}else if(type==11){
			value11=value;
		}
	}
	public int getType() {
		return type;
	}
	public byte[] getMac() {
		return mac;
	}
	public byte[] getProfile() {
		return profile;
	}
	public byte[] getExt1() {
		return ext1;
	}
	public byte[] getExt2() {
		return ext2;
	}
	public int getUnit() {
		return unit;
	}
	public int getDevInfo() {
		return devInfo;
	}
	public int getBattery() {
		return battery;
	}
	
	public int getSensorFlag() {
		return sensorFlag;
	}
	public int getSwitchStatus() {
		return switchStatus;
	}
	public int getSdLeftTime() {
		return sdLeftTime;
	}
	public int getAutoOffTime() {
		return autoOffTime;
	}
	/**
	 * Returns null when a check fails, bytes 2–4 are not "AT+", no entry or case matches the type,
	 * or the frame is too short for its type's offsets.
	 */
	public static BleProtocol parse(byte[] src){
		BleProtocol protocol=null;
		char type=0;
		if(src==null){
			Log.e(TAG, "");
			return protocol;
		}
		int length=src.length;
		if(length<=typeCodes.length+3){
			Log.e(TAG, "长度校验失败");
			return protocol;
		}
		byte header = src[0];
		byte tailer = src[length-1];
		if(header!=(byte)0x55||tailer!=(byte)0xAA){
			Log.e(TAG, "头尾校验失败");
			return protocol;
		}
		// The byte accumulator wraps modulo 256 and both sides are signed bytes, so the comparison
		// needs no masking; every byte except the checksum and tail is summed.
		byte sum = 0;
		for(int i=0;i<length-2;i++){
			sum+=src[i];
		}
		if(sum!=src[length-2]){
			Log.e(TAG, "校验校验和失败");
			return protocol;
		}
		// 65, 84 and 43 are ASCII "AT+", the prefix build writes at the same offsets.
		if(src[2]==65&&src[3]==84&&src[4]==43){
			// each entry: four command letters followed by the type code
			for(int j=0;j<50;j+=5){
				if(src[5]==typeCodes[j]&&src[6]==typeCodes[j+1]&&src[7]==typeCodes[j+2]&&src[8]==typeCodes[j+3]){
					type = typeCodes[j+4];
					break;
				}
			}
		}
		// A frame too short for its type's offsets throws here and is logged as hex; null comes
		// back because protocol is assigned only after all reads.
		try {
			switch (type) {
			case 51:
				byte[] mac=new byte[]{src[10],src[11],src[12],src[13],src[14],src[15]};
				byte devInfo=src[16];
				byte status=src[17];
				byte unit=src[18];
				byte[] profile=new byte[]{src[20],src[21],src[22],src[23],src[24],src[25],src[26]};
				byte[] calibration=new byte[]{src[27],src[28],src[29],src[30],src[31],src[32],src[33]};
				byte[] ext1=null;
				byte[] ext2=null;
				// Frames with these devInfo values carry two more 7-byte blocks at 34–47.
				if(devInfo==(byte)50||devInfo==(byte)52){
					ext1=new byte[]{src[34],src[35],src[36],src[37],src[38],src[39],src[40]};
					ext2=new byte[]{src[41],src[42],src[43],src[44],src[45],src[46],src[47]};
				}
				protocol=new BleProtocol(mac,type,devInfo,status,unit,profile,calibration,ext1,ext2);
				break;
			case 52:
				byte[] leftPayload=new byte[]{src[16],src[17],src[18],src[19],src[20],src[21]};
				byte leftOffset=src[22];
				protocol=new BleProtocol(type, leftPayload, leftOffset);
				break;
			case 8:
				byte userTotal=src[16];
				protocol=new BleProtocol(type, userTotal);
				break;
			case 9:
				byte curUser=src[16];
				protocol=new BleProtocol(type, curUser);
				break;
			case 11:
				protocol=new BleProtocol(type, 0x30);
				break;
			case 53:
				// These are the locals declared under case 51, because all cases share one block
				// scope; they must be assigned here since case 51's initializers never run on this
				// path.
				devInfo=src[16];
				Log.i(TAG, "devinfo -> "+devInfo);
				byte battery=src[17];
				Log.i(TAG, "battery -> "+battery);
				status=src[18];
				byte sensorFlag=src[19];
				byte switchStatus=src[20];
				Log.i(TAG, "switchStatus -> "+switchStatus);
				byte sdLeftTime=src[21];
				Log.i(TAG, "sDLeftTime -> "+sdLeftTime);
				byte autoOffTime=src[22];
				byte byte23=src[23];
				byte byte24=src[24];
				// status, read from byte 18, fills the byte18 slot.
				protocol=new BleProtocol(type,devInfo,battery,status,sensorFlag,switchStatus,sdLeftTime,autoOffTime,byte23,byte24);
				break;
			default:
				break;
			}	
		} catch (Exception e) {
			Log.e(TAG, "unable to parse scan record: "+ByteUtils.toHex(src), e);
		}
		return protocol;
	}
	/**
	 * Unknown types fall through to an 11-byte frame that holds only the header, length 7,
	 * checksum and tail.
	 */
	public static byte[] build(int type,byte[] src){
		byte[] data = null;
		// frame layout: 0x55, length, "AT+" command, payload, checksum, 0xAA
		switch (type) {
		case 1:
			data=new byte[19];
			data[2]=0x41;
			data[3]=0x54;
			data[4]=0x2B;
			data[5]=0x41;
			data[6]=0x42;
			data[7]=0x45;
			data[8]=0x47;
			data[9]=0x3D;
			// src is right-aligned to end at index 15. For example, 3 bytes land in 13–15 and
			// leave 10–12 zero, while 6 bytes fill 10–15.
			if(src!=null&&src.length>0){
				for(int i=0;i<src.length;i++){
					data[data.length-3-1-i]=src[src.length-1-i];
				}
			}
			data[16]=0x47;
			break;
		case 2:
			data=new byte[19];
			data[2]=0x41;
			data[3]=0x54;
			data[4]=0x2B;
			data[5]=0x42;
			data[6]=0x42;
			data[7]=0x45;
			data[8]=0x47;
			data[9]=0x3D;
			if(src!=null&&src.length>0){
				for(int i=0;i<src.length;i++){
					data[data.length-3-1-i]=src[src.length-1-i];
				}
			}
			data[16]=0x47;
			break;
		case 3:
			data=new byte[13];
			data[2]=0x41;
			data[3]=0x54;
			data[4]=0x2B;
			data[5]='Z';
			data[6]='E';
			data[7]='R';
			data[8]='O';
			data[9]=0x3D;
			data[10]=0x30;
			break;
		case 4:
			data=new byte[13];
			data[2]=0x41;
			data[3]=0x54;
			data[4]=0x2B;
			data[5]='P';
			data[6]='W';
			data[7]='D';
			data[8]='N';
			data[9]=0x3D;
			data[10]=0x30;
			break;
		case 6:
			data=new byte[14];
			data[2]=0x41;
			data[3]=0x54;
			data[4]=0x2B;
			data[5]='M';
			data[6]='K';
			data[7]='E';
			data[8]='Y';
			data[9]=0x3D;
			// Needs a non-null src with at least one byte; byte 10 takes src[0] only when it is
			// '1' or '0' and otherwise stays 0.
			if(src[0]==0x31||src[0]==0x30){
				data[10]=src[0];
			}
			data[11]='0';
			break;
		case 10:
			//UUID
			data=new byte[18];
			data[2]=0x41;
			data[3]=0x54;
			data[4]=0x2B;
			data[5]='U';
			data[6]='U';
			data[7]='I';
			data[8]='D';
			data[9]=0x3D;
			// Right-aligned to end at index 15, just before the checksum at 16, so up to 6 bytes
			// fill 10–15.
			if(src!=null&&src.length>0){
				for(int i=0;i<src.length;i++){					//设置UUID
					data[data.length-3-i]=src[src.length-1-i];
				}
			}
			break;
		case 11:
			data=new byte[13];
			data[2]=0x41;
			data[3]=0x54;
			data[4]=0x2B;
			data[5]='C';
			data[6]='E';
			data[7]='N';
			data[8]='D';
			data[9]=0x3D;
			data[10]=0x30;
			break;
		default:
			break;
		}
		if(data==null){
			data = new byte[11];
		}
		// Header and length must be written before summing because the checksum covers bytes 0 and
		// 1; length is total size minus 4, so 19 gives 15 and 13 gives 9.
		data[0]=0x55;
		data[data.length-1]=(byte)0xAA;
		data[1]=(byte) (data.length-4);
		// For type 3, the bytes 0x55, 9, "AT+ZERO=" and '0' sum to 715, which is stored as 715 mod
		// 256 = 0xCB.
		byte sum = 0;
		for(int i=0;i<data.length-2;i++){
			sum+=data[i];
		}
		data[data.length-2]=(byte)sum;
		Log.d(TAG, "generated data -> "+ByteUtils.toHex(data));
		return data;
	}
}
