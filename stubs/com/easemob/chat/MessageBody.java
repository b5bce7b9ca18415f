// Stand-in for the Easemob chat SDK 2.x (not served by any registry): the common type of the
// bodies that EMMessage.getBody() returns (cast by the code to TextMessageBody / ImageMessageBody).
package com.easemob.chat;

public abstract class MessageBody {
}
