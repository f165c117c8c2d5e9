package com.selrefen.appfree.lvl.sdk;

/** Marker interface that LicenseChecker implements; no member of it is used. */
interface ErrorCode {
}
