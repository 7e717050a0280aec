/*
 * Maps values of 49 or less to 1, 50–52 to 2–4, and 53 or more to 5; every int matches a branch,
 * so 0 is never returned.
 */
package com.priteren.smart.scales.device;

public class WeightLevel {
	public static int levelOf(int weight){
		int level = 0;
		if(weight<=49){
			level = 1;
		}else if(weight==50){
			level = 2;
		}else if(weight==51){
			level = 3;
		}else if(weight==52){
			level = 4;
		}else if(weight>=53){
			level = 5;
		}
		return level;
	}
}
