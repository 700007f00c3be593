/*
 * Stand-in for the GrowingIO Android SDK's @Instrumented marker. The SDK is not served by any
 * registry the build can reach, so this plain annotation takes its place. It only marks methods
 * and classes that report to VdsAgent; nothing reads it at run time.
 */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
