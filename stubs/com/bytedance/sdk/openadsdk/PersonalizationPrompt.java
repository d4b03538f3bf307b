// Stand-in for the Pangle ad SDK personalisation prompt of the dislike info; nothing reads it.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
