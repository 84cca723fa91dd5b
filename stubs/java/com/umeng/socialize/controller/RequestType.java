// Stand-in for the Umeng share SDK: the kind of share service asked for.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
