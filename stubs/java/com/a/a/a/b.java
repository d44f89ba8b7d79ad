// Stand-in for com.a.a.a.b, the callback base class of an unidentified, minified debug-only "app
// update check" SDK (not served anywhere). The app subclasses it and adds nothing.
package com.a.a.a;

public class b {
}
