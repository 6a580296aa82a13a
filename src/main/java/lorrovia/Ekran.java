/*
 * Parses the arguments, then reads every file of each class folder with KelimeIslem, printing its
 * features and keeping its feature list. The roots of all texts are merged into one index, and a
 * root co-occurrence matrix is summed from each text's root pairs. KelimeKumeleri builds the
 * chosen matrix from the same lists and clusters it, and the clusters are printed as roots. Last,
 * an MDS on the co-occurrence matrix writes its rows to the output file and the words' rows to
 * kelimelerMDS.txt beside it.
 */
package lorrovia;

import clustering.ClusterData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zemberek.yapi.Kok;

/**
 * The console start: reads the corpus, shows each file's features, clusters the words of the
 * chosen matrix and places the texts by MDS.
 */
public class Ekran {

    /**
     * The platform line separator, used to end every printed line.
     */
    static String nl = System.getProperty("line.separator");
    /**
     * The file that receives the texts' coordinates; kelimeler.txt and kelimelerMDS.txt are
     * written in its folder.
     */
    static File fname;
    private static final String KULLANIM = "Kullanım: lorrovia.Ekran DERLEM CIKTI"
            + " [tf|tfidf|bilgi|cooccurance] [a|c|s|kmeans|som] [KUME_SAYISI] [EPOCH]"
            + " [MDS_BOYUT] [MDS_FONKSIYON 1|2|3]";

    public static void bilgi(String mesaj) {
        System.out.print(mesaj);
    }

    /**
     * Always with a dot as the decimal separator, whatever the default locale.
     */
    public static String formatDouble(double sayi) {
        return Double.toString(sayi);
    }

    public static void main(String[] args) {
        String matris = args.length > 2 ? args[2] : "tf";
        String algoritma = args.length > 3 ? args[3] : "a";
        // Only the two names are checked here; a non-numeric count, epoch, size or function throws
        // NumberFormatException in the parses below.
        if (args.length < 2 || !List.of("tf", "tfidf", "bilgi", "cooccurance").contains(matris)
                || !List.of("a", "c", "s", "kmeans", "som").contains(algoritma)) {
            bilgi(KULLANIM + nl);
            // Exit status 1 marks both argument errors and an empty corpus.
            System.exit(1);
        }
        // Defaults: 10 clusters, 100 epochs, 2 MDS dimensions and function 1.
        int kumeSayisi = args.length > 4 ? Integer.parseInt(args[4]) : 10;
        int epoch = args.length > 5 ? Integer.parseInt(args[5]) : 100;
        int boyut = args.length > 6 ? Integer.parseInt(args[6]) : 2;
        int fonksiyon = args.length > 7 ? Integer.parseInt(args[7]) : 1;

        // Only subfolders count as classes, so loose files in the corpus root are ignored;
        // listFiles gives null when the root is missing or cannot be listed.
        File[] dir = new File(args[0]).listFiles(File::isDirectory);
        if (dir == null || dir.length == 0) {
            bilgi("Derlem klasöründe sınıf klasörü bulunamadı: " + args[0] + nl);
            System.exit(1);
        }
        // Sorting the folders, and each folder's files below, fixes the order of texts and of
        // first-seen roots, so repeated runs print and number the same.
        Arrays.sort(dir);
        fname = new File(args[1]).getAbsoluteFile();

        ArrayList ozellikler = new ArrayList();
        for (File sinif : dir) {
            File[] dosyalar = sinif.listFiles();
            Arrays.sort(dosyalar);
            for (File dosya : dosyalar) {
                KelimeIslem ki = new KelimeIslem();
                // A file cumleBul rejects is skipped, so ozellikler holds only the texts that were
                // read.
                if (!ki.cumleBul(dosya)) {
                    continue;
                }
                // The feature list is positional: index 0 is a double[] of counts, 1 to 3 are
                // int[] arrays, 4 the text's roots, 14 its root pairs and 15 their counts.
                ArrayList oz = ki.getOzellikler();
                ozellikler.add(oz);
                bilgi(dosya + nl + "Cümle sayısı: " + ki.DosyaCumleSayisi()
                        + nl + "Sayılar: " + Arrays.toString((double[]) oz.get(0))
                        + nl + "Cümle işaretleri: " + Arrays.toString((int[]) oz.get(1))
                        + nl + "Kelime ayraçları: " + Arrays.toString((int[]) oz.get(2))
                        + nl + "Kök türleri: " + Arrays.toString((int[]) oz.get(3))
                        + nl + "Kök: " + ki.getKelimeler().size() + ", 2-gram: " + ki.get2Gram().size()
                        + ", 3-gram: " + ki.get3Gram().size() + ", ek: " + ki.getEk().size()
                        + ", kök ikilisi: " + ki.getNKelime().size() + nl + nl);
            }
        }

        ArrayList kelimeler = new ArrayList();
        ArrayList<String> kokler = new ArrayList<String>();
        for (Object oz : ozellikler) {
            // contains removes repeats, so a root's index in kelimeler and kokler is the place it
            // first appears across the texts.
            for (Object kok : (ArrayList) ((ArrayList) oz).get(4)) {
                if (!kelimeler.contains(kok)) {
                    kelimeler.add(kok);
                    kokler.add(((Kok) kok).icerik());
                }
            }
        }
        int n = kelimeler.size();

        double[][] co = new double[n][n];
        for (Object oz : ozellikler) {
            ArrayList ikililer = (ArrayList) ((ArrayList) oz).get(14);
            ArrayList sayilar = (ArrayList) ((ArrayList) oz).get(15);
            for (int k = 0; k < ikililer.size(); k++) {
                String ikili = (String) ikililer.get(k);
                // A pair is two root texts joined by '_': "kitap_kalem" with count 2 adds 2 to
                // both co[kitap][kalem] and co[kalem][kitap], while a root paired with itself adds
                // once, on the diagonal.
                int ayrac = ikili.indexOf('_');
                int i = kokler.indexOf(ikili.substring(0, ayrac));
                int j = kokler.indexOf(ikili.substring(ayrac + 1));
                int sayi = ((NGramSayi) sayilar.get(k)).sayi;
                co[i][j] += sayi;
                if (i != j) {
                    co[j][i] += sayi;
                }
            }
        }

        KelimeKumeleri kk = new KelimeKumeleri(kumeSayisi, ozellikler, kelimeler, dir);
        if (matris.equals("tf")) {
            kk.TFMatrisOlustur();
        } else if (matris.equals("tfidf")) {
            // df[j] counts the texts whose root list holds root j.
            int[] df = new int[n];
            for (int j = 0; j < n; j++) {
                for (Object oz : ozellikler) {
                    df[j] += ((ArrayList) ((ArrayList) oz).get(4)).contains(kelimeler.get(j)) ? 1 : 0;
                }
            }
            kk.TFIDFMatrisOlustur(df);
        } else if (matris.equals("bilgi")) {
            kk.BilgiMatrisOlustur();
        } else {
            // cooccurance hands over the summed co matrix itself.
            kk.setCooccuranceMatrix(co);
        }

        ArrayList kumeler;
        if (algoritma.equals("kmeans")) {
            kumeler = kk.kmeans(epoch);
        } else if (algoritma.equals("som")) {
            kumeler = kk.som(epoch);
        } else {
            // The first letter, a, c or s, is passed on as a char.
            kumeler = kk.hiyerarsik(algoritma.charAt(0));
        }
        for (int k = 0; k < kumeler.size(); k++) {
            StringBuilder satir = new StringBuilder("Küme " + (k + 1) + ":");
            // Members are row indices of the word matrix, which are root indices, so kokler turns
            // them back into root text.
            for (Object i : ((ClusterData) kumeler.get(k)).getInstances()) {
                satir.append(' ').append(kokler.get((Integer) i));
            }
            bilgi(satir + nl);
        }

        MDS mds;
        if (fonksiyon == 1) {
            // Function 1 gets only the co-occurrence matrix; any other value also gets each root's
            // total frequency over all texts.
            mds = new MDS(co, boyut, ozellikler, kelimeler);
        } else {
            int[] toplamGecis = new int[n];
            for (int j = 0; j < n; j++) {
                toplamGecis[j] = KelimeIslem.frekans((Kok) kelimeler.get(j), ozellikler);
            }
            mds = new MDS(co, boyut, ozellikler, kelimeler, toplamGecis, fonksiyon);
        }
        // fname is absolute, so getParent names its folder for the second file.
        KelimeKumeleri.writeFile(fname.getPath(), mds.runMDS());
        KelimeKumeleri.writeFile(fname.getParent() + File.separatorChar + "kelimelerMDS.txt",
                mds.getKelimelerMDS());
    }
}
