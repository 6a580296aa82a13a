/*
 * Runs Ekran.main in-process with System.out and System.err captured, or in a child JVM to read
 * the exit status, on a corpus written fresh for each test. It checks the printed features, the
 * clusters each matrix and algorithm give, the coordinate files and the error paths.
 */
package lorrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program as it is started, on a corpus of two class folders: "a" holds two texts and
 * "b" one.
 */
public class EkranTest {

    @Rule
    public TemporaryFolder klasor = new TemporaryFolder();
    private File derlem;
    private File cikti;
    /**
     * Standard error from the last calistir run.
     */
    private String hatalar;

    @Before
    public void derlemYaz() throws IOException {
        derlem = klasor.newFolder("derlem");
        yaz("a/1.txt", "Ev.");
        yaz("a/2.txt", "Kitap kitap!\nKalem, kalem?");
        yaz("b/1.txt", "Kalem kalem.");
        // The output file sits in the temporary root, so kelimeler.txt and kelimelerMDS.txt land
        // in that root too.
        cikti = new File(klasor.getRoot(), "cikti.txt");
    }

    private void yaz(String ad, String metin) throws IOException {
        File dosya = new File(derlem, ad);
        dosya.getParentFile().mkdirs();
        Files.write(dosya.toPath(), metin.getBytes(StandardCharsets.UTF_8));
    }

    private String calistir(String... secenekler) {
        // The corpus and output paths always come first; secenekler fill the optional positions in
        // order.
        List<String> args = new ArrayList<String>(List.of(derlem.getPath(), cikti.getPath()));
        args.addAll(List.of(secenekler));
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream yazilan = new ByteArrayOutputStream();
        ByteArrayOutputStream hata = new ByteArrayOutputStream();
        // The streams are restored in finally, so an exception from main leaves later output going
        // to the console.
        try {
            System.setOut(new PrintStream(yazilan, true, StandardCharsets.UTF_8));
            System.setErr(new PrintStream(hata, true, StandardCharsets.UTF_8));
            Ekran.main(args.toArray(new String[0]));
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        hatalar = hata.toString(StandardCharsets.UTF_8);
        return yazilan.toString(StandardCharsets.UTF_8);
    }

    private static String kumeler(String cikti) {
        StringBuilder sonuc = new StringBuilder();
        // \R matches any line break, and each kept line is rebuilt with '\n', so comparisons do
        // not depend on line.separator.
        for (String satir : cikti.split("\\R")) {
            if (satir.startsWith("Küme ")) {
                sonuc.append(satir).append('\n');
            }
        }
        return sonuc.toString();
    }

    @Test
    public void showsTheFeaturesOfEachFile() {
        // With no options main uses the tf matrix and algorithm a.
        String cikti = calistir();
        assertTrue(cikti.contains(new File(derlem, "a/2.txt") + "\nCümle sayısı: 2\nSayılar: [2.0, 4.0, 20.0"));
        assertTrue(cikti.contains("Cümle işaretleri: [0, 0, 1, 1]\nKelime ayraçları: [6, 1, 0, 0, 0, 0]"));
        assertTrue(cikti.contains("Kök: 2, 2-gram: 17, 3-gram: 18, ek: 1, kök ikilisi: 3"));
        assertTrue(cikti.contains(new File(derlem, "b/1.txt") + "\nCümle sayısı: 1"));
    }

    @Test
    public void eachMatrixGroupsTheWordsItsOwnWay() {
        // Term frequency: ev (1,0,0), kitap (0,2,0), kalem (0,2,2). TF-IDF weighs kitap and
        // kalem by log2(3) and log2(3/2). By class: ev (1,0), kitap (2,0), kalem (2,2).
        assertEquals("Küme 1: ev\nKüme 2: kitap kalem\n", kumeler(calistir("tf", "a", "2")));
        // With those weights the squared distances are about 5.25 for ev-kalem, 5.37 for
        // kitap-kalem and 12.56 for ev-kitap, so the one merge joins ev and kalem.
        assertEquals("Küme 1: ev kalem\nKüme 2: kitap\n", kumeler(calistir("tfidf", "a", "2")));
        // By class, ev is 1 from kitap and kitap 2 from kalem, so ev joins kitap.
        assertEquals("Küme 1: ev kitap\nKüme 2: kalem\n", kumeler(calistir("bilgi", "a", "2")));
        // Co-occurrence: ev (0,0,0), kitap (0,1,1), kalem (0,1,2).
        assertEquals("Küme 1: ev\nKüme 2: kitap kalem\n", kumeler(calistir("cooccurance", "a", "2")));
    }

    @Test
    public void everyAlgorithmClustersTheWords() {
        // k-means seeds at rows 0 and 1, ev and kitap, and kalem, 2 from kitap and 3 from ev,
        // joins kitap.
        for (String algoritma : List.of("c", "s", "kmeans")) {
            assertEquals("Küme 1: ev\nKüme 2: kitap kalem\n", kumeler(calistir("tf", algoritma, "2")));
        }
        // Four clusters give the SOM a 2x2 grid.
        assertEquals("Küme 1: kitap\nKüme 2: kalem\nKüme 3: ev\n", kumeler(calistir("tf", "som", "4")));
    }

    @Test
    public void writesTheCoordinatesOfTextsAndTheWords() throws IOException {
        // The words' files are checked after the last run, that of the inverse function.
        for (String fonksiyon : List.of("3", "2", "1")) {
            // Every position is given: tf, algorithm a, 2 clusters, 100 epochs, 2 MDS dimensions
            // and the function under test.
            calistir("tf", "a", "2", "100", "2", fonksiyon);
            List<String> satirlar = Files.readAllLines(cikti.toPath());
            // One line per text, three in all, each with two comma-separated coordinates.
            assertEquals(3, satirlar.size());
            for (String satir : satirlar) {
                assertEquals(fonksiyon, 2, satir.split(",").length);
                // The log2 function turns the zero counts into negative infinity.
                assertEquals(fonksiyon, fonksiyon.equals("3"), satir.contains("NaN"));
            }
        }
        List<String> kelimeler = Files.readAllLines(new File(klasor.getRoot(), "kelimeler.txt").toPath());
        List<String> kelimelerMDS = Files.readAllLines(new File(klasor.getRoot(), "kelimelerMDS.txt").toPath());
        // A heading line comes before the three root lines, which is why each root is read at i +
        // 1.
        assertEquals(4, kelimeler.size());
        assertEquals(3, kelimelerMDS.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(2, kelimelerMDS.get(i).split(",").length);
            // kelimeler.txt gives each word with its coordinates under the boyut headings.
            assertEquals(List.of("ev", "kitap", "kalem").get(i) + "   " + kelimelerMDS.get(i).replace(",", "   "),
                    kelimeler.get(i + 1));
        }
    }

    @Test
    public void unreadableFileIsReportedAndLeftOut() throws IOException {
        // The subfolder sorts before 1.txt and is listed with the class's files, so main tries to
        // read it as a text.
        new File(derlem, "b/0").mkdir();
        String cikti = calistir();
        assertTrue(hatalar.contains("Dosya hatasi olustu : " + new File(derlem, "b/0")));
        assertFalse(cikti.contains(new File(derlem, "b/0") + "\n"));
        assertEquals(3, Files.readAllLines(this.cikti.toPath()).size());
    }

    /**
     * A separate JVM on this test's class path is needed because main calls System.exit on bad
     * arguments, which would end the test run itself.
     */
    private static String baslat(String... args) throws Exception {
        List<String> komut = new ArrayList<String>(List.of(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "lorrovia.Ekran"));
        komut.addAll(List.of(args));
        // Error output is merged into the same stream, and all of it is read before waitFor so the
        // child cannot block on a full pipe.
        Process p = new ProcessBuilder(komut).redirectErrorStream(true).start();
        String cikti = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(1, p.waitFor());
        return cikti;
    }

    @Test
    public void mistakesGiveAMessageAndAFailingStatus() throws Exception {
        // A missing output path, an unknown matrix name and an unknown algorithm name get the
        // usage text; an empty corpus gets the missing-class-folder message.
        assertTrue(baslat(derlem.getPath()).startsWith("Kullanım: lorrovia.Ekran DERLEM CIKTI"));
        assertTrue(baslat(derlem.getPath(), "x", "idf").startsWith("Kullanım:"));
        assertTrue(baslat(derlem.getPath(), "x", "tf", "k").startsWith("Kullanım:"));
        String bos = klasor.newFolder("bos").getPath();
        assertTrue(baslat(bos, "x").startsWith("Derlem klasöründe sınıf klasörü bulunamadı"));
    }
}
