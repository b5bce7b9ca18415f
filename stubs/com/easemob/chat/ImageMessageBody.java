// Stand-in for the Easemob chat SDK 2.x (not served by any registry): the body of an image
// message. The code only reads its file name; it builds no image messages, so the constructor is
// not public.
package com.easemob.chat;

public class ImageMessageBody extends MessageBody {

    private final String fileName;

    ImageMessageBody(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
