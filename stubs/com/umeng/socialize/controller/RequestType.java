// Stand-in for Umeng's social SDK (not served, a sign-in and sharing service).
package com.umeng.socialize.controller;

public enum RequestType { SOCIAL }
