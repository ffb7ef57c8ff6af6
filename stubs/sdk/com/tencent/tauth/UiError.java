// Stand-in for the QQ connect SDK (com.tencent.tauth.UiError): an error report (the stand-in
// reports one for a share that lacks its title or target URL).
package com.tencent.tauth;

public class UiError {
}
