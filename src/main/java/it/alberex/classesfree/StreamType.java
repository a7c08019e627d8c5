/*
 * Stream formats recognized by StreamInfo; Unknown is the fallback for any other type string.
 */
package it.alberex.classesfree;

public enum StreamType {
	Unknown,	//0
	Jpg,		//1
	MJpeg,		//2
	Livescope	//3
}
