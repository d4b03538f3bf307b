// Stand-in for the Pangle ad SDK error of a splash load; nothing reads it.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
}
