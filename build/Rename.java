/*
 * Reads every jar and aar in the input folder, takes each class file inside, rewrites the text of
 * its constant pool through rename and writes it under the renamed path in the class folder. Only
 * the contents of text entries change. The number and order of entries stay the same, so every
 * index used elsewhere in the class still points at the right entry.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/**
 * Support library 28 needs android.arch.lifecycle / android.arch.core 1.1.1, which no registry serves.
 * This copies the classes of the served androidx 2.0.0 artifacts of the same code into the class
 * folder under the old package names, rewriting each class file's constant pool.
 * Usage: java Rename.java <folder of jars and aars> <class folder>
 */
public class Rename {
    static String rename(String s) {
        // Slash forms cover internal names, descriptors and entry paths, and dot forms cover names
        // held in string constants; for example "androidx/lifecycle/LiveData.class" becomes
        // "android/arch/lifecycle/LiveData.class".
        return s.replace("androidx/lifecycle", "android/arch/lifecycle").replace("androidx/arch/core", "android/arch/core")
                .replace("androidx.lifecycle", "android.arch.lifecycle").replace("androidx.arch.core", "android.arch.core");
    }

    public static void main(String[] args) throws IOException {
        File[] files = new File(args[0]).listFiles();
        for (File f : files) {
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(f))) {
                if (f.getName().endsWith(".aar")) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        // The inner stream reads the bytes of the classes.jar entry straight from
                        // the outer one, so the nested jar is never unpacked to disk.
                        if (e.getName().equals("classes.jar")) copyClasses(new ZipInputStream(zip), Paths.get(args[1]));
                    }
                } else {
                    copyClasses(zip, Paths.get(args[1]));
                }
            }
        }
    }

    static void copyClasses(ZipInputStream jar, Path out) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (!e.getName().endsWith(".class")) continue;
            Path target = out.resolve(rename(e.getName()));
            Files.createDirectories(target.getParent());
            // readAllBytes stops at the end of the current entry; an existing file at the target
            // is overwritten.
            Files.write(target, rewrite(jar.readAllBytes()));
        }
    }

    static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        // Magic number, then minor and major version, copied as they are.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Entries are numbered 1 to count-1, so a count of 10 means nine slots.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Tag 1 holds text with a two-byte length prefix, the same layout that readUTF and
                // writeUTF use.
                case 1: out.writeUTF(rename(in.readUTF())); break;
                // Long and double take two slots each, hence the extra i++.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("unknown constant tag " + tag);
            }
        }
        // The rest of the class refers to pool entries only by index, so it is copied byte for
        // byte.
        in.transferTo(out);
        out.flush();
        return buffer.toByteArray();
    }
}
