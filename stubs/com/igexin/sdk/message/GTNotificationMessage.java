// Stand-in for the GeTui push SDK's notification message (an outside push service, not rebuilt
// here); the callers read none of its members.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTNotificationMessage implements Serializable {
}
