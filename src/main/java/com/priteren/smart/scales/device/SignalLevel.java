package com.priteren.smart.scales.device;

public class SignalLevel {
	public static int rssiToLevel(int rssi){//rssi to signallevel,0~3
		if(rssi<-95){//差
			return 0;
		}else if(rssi<-85){//一般
			return 1;
		}else if(rssi<-75){//良好
			return 2;
		}else{//很好
			return 3;
		}
	}
}
