// Stand-in for the IP camera SDK's video frame, which is not in the project: the frame bytes.
package com.sosocam.rcipcam;

public class VIDEO_FRAME {
    public byte[] data;
}
