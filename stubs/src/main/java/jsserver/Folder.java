// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// The books folder: the client's paths ("/user/book.jss") are files under it, listed for the
// client's file dialogs.
package jsserver;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.FileInfo;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

final class Folder {
    final File root;
    private final String host;

    Folder(File root) {
        this.root = root.getAbsoluteFile();
        root.mkdirs();
        String h;
        try {
            h = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            h = "localhost";
        }
        host = h;
    }

    /** A path in its one form, "/a/b"; ".." is refused, so a path never leaves the folder. */
    static String path(String name) throws CException {
        StringBuilder b = new StringBuilder();
        for (String part : name.replace('\\', '/').split("/")) {
            if (part.equals(".."))
                throw new CException(Server.NOT_FOUND, "A path may not contain \"..\": " + name);
            if (!part.isEmpty() && !part.equals("."))
                b.append('/').append(part);
        }
        return b.length() == 0 ? "/" : b.toString();
    }

    File file(String path) throws CException {
        return new File(root, path(path));
    }

    /** Days since 1899-12-30, as FileInfo.dateStamp counts them. */
    static double days(long millis) {
        return millis / 86400000.0 + 25569;
    }

    /**
     * The entries of a folder: type bit 1 asks for files matching the filter, bit 2 for folders. The
     * client sends (folder, filter) or (filter, folder): the argument starting with '/' is the folder.
     */
    FileInfo[] list(int type, String a, String b) throws CException {
        boolean aIsFolder = a.startsWith("/");
        String filter = aIsFolder ? b : a;
        File dir = file(aIsFolder ? a : b);
        File[] files = dir.listFiles();
        if (files == null)
            throw new CException(Server.NOT_FOUND, "There is no folder " + path(aIsFolder ? a : b) + ".");
        Pattern glob = Pattern.compile((filter.isEmpty() ? "*" : filter).replace(".", "\\.").replace("?", ".")
            .replace("*", ".*"), Pattern.CASE_INSENSITIVE);
        List<FileInfo> out = new ArrayList<>();
        for (File f : files) {
            boolean folder = f.isDirectory();
            if (!f.getName().startsWith(".") && (folder ? (type & 2) != 0
                : (type & 1) != 0 && glob.matcher(f.getName()).matches()))
                out.add(new FileInfo(f.getName(), folder ? 2 : 1, days(f.lastModified()), host));
        }
        return out.toArray(new FileInfo[0]);
    }

    FileInfo info(String path) {
        return new FileInfo(path, 1, days(System.currentTimeMillis()), host);
    }
}
