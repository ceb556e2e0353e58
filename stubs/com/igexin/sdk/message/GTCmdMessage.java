// Stand-in for the push SDK's command result message, which no registry serves; the app only
// logs that one arrived.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
