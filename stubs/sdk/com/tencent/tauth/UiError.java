// Stand-in for the QQ connect SDK (com.tencent.tauth.UiError): an error report (the stand-in never
// reports one).
package com.tencent.tauth;

public class UiError {
}
