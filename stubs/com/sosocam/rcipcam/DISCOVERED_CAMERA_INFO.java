// Stand-in for the IP camera SDK's discovered-camera record, which is not in the project.
package com.sosocam.rcipcam;

public class DISCOVERED_CAMERA_INFO {
}
