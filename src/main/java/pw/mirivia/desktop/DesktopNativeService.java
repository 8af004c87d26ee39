/*
 * Supplies the desktop side of the engine's NativeService. Most calls do nothing or return fixed
 * values. A few read the local host's hardware address, the OS user name, or the bytes of a file
 * picked in a Swing dialog.
 */
package pw.mirivia.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Map;

import javax.swing.JFileChooser;

import pw.mirivia.engine.NativeService;

public final class DesktopNativeService implements NativeService {
    @Override
    public String getPhoneNumber() {
        try {
            InetAddress ip = InetAddress.getLocalHost();
            NetworkInterface network = NetworkInterface.getByInetAddress(ip);
            byte[] mac = network.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
            }
            return sb.toString();
        } catch (Exception e) {
            Gdx.app.error("getPhoneNumber", "failed to find MAC address", e);
        }
        return null;
    }

    @Override
    public void saveIntentImage(byte[] bitmap) {

    }

    @Override
    public byte[] getIntentImage() {
        return null;
    }

    @Override
    public String getUserName() {
        return System.getProperty("user.name");
    }

    @Override
    public String getEmail() {
        // Returns an empty string rather than null, unlike getIntentImage.
        return "";
    }

    @Override
    public void setUserConsent(boolean status) {

    }

    @Override
    public void askPermission() {

    }

    @Override
    public void logToFlurryWithParams(String event, Map params) {

    }

    @Override
    public boolean canReadAccount() {
        // Reports true on desktop, while checkPermRequestState reports false.
        return true;
    }

    @Override
    public DataHolder selectImageDialog() {
        // Opens a modal chooser rooted at the home directory and blocks until it closes;
        // cancelling, an error or a file that no longer exists gives null.
        JFileChooser fc = new JFileChooser(System.getProperty("user.home"));
        int returnValue = fc.showOpenDialog(null);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fc.getSelectedFile();
            if (selectedFile.exists()) {
                NativeService.DataHolder holder = new DataHolder();
                // The whole file is read into memory, and the holder is marked ready only after
                // its data is set.
                holder.setData(new FileHandle(selectedFile).readBytes());
                holder.setReady(true);
                return holder;
            }
        }
        return null;
    }

    @Override
    public String getIntentUri() {
        return "";
    }

    @Override
    public void saveIntentUri(String uri) {
    }

    @Override
    public boolean checkPermRequestState() {
        return false;
    }
}
