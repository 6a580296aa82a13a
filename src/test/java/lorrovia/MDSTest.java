/*
 * Checks the three transforms MDS applies to its matrix, that runMDS places a text at the mean of
 * its words' coordinates, and that KelimeKumeleri.writeFile writes dot decimals under a German
 * default locale.
 */
package lorrovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.zemberek.yapi.Kok;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MDSTest {

    @Rule
    public TemporaryFolder klasor = new TemporaryFolder();

    private static final double[][] MATRIS = {{0, 2}, {1, 8}};

    @Test
    public void theThreeTransforms() {
        // The expected values are 1/(d + 0.0001), so the zero on the diagonal becomes 10000
        // instead of an infinity.
        double[][] ters = new MDS(MATRIS, 2, null, null).getMatrix();
        assertArrayEquals(new double[] {10000, 1 / 2.0001}, ters[0], 1e-9);
        assertArrayEquals(new double[] {1 / 1.0001, 1 / 8.0001}, ters[1], 1e-9);
        int[] toplamGecis = {1, 2};
        // For the exponential and log2 functions the expected values fit d[i][j] over the square
        // of toplamGecis[j]: 8/4 gives exp(-2) here and log2 of 2, that is 1, below.
        double[][] us = new MDS(MATRIS, 2, null, null, toplamGecis, 2).getMatrix();
        assertArrayEquals(new double[] {1, Math.exp(-0.5)}, us[0], 1e-12);
        assertArrayEquals(new double[] {Math.exp(-1), Math.exp(-2)}, us[1], 1e-12);
        double[][] log = new MDS(MATRIS, 2, null, null, toplamGecis, 3).getMatrix();
        assertArrayEquals(new double[] {Double.NEGATIVE_INFINITY, -1}, log[0], 0);
        assertArrayEquals(new double[] {0, 1}, log[1], 1e-12);
        // The transforms leave the caller's matrix unchanged.
        assertEquals(0, MATRIS[0][0], 0);
    }

    @Test
    public void aTextIsTheAverageOfItsWords() throws Exception {
        // The words' file goes into the folder of Ekran.fname, so the field must point into the
        // temporary folder before runMDS.
        Ekran.fname = klasor.newFile("cikti.txt");
        List<Kok> kokler = List.of(new Kok("ev"), new Kok("kitap"), new Kok("kalem"));
        // Only index 4 of the text's feature list, its roots, is read here; the text holds ev and
        // kalem.
        ArrayList metin = new ArrayList(Arrays.asList(null, null, null, null,
                new ArrayList(List.of(kokler.get(0), kokler.get(2)))));
        double[][] uzaklik = {{0, 3, 4}, {3, 0, 5}, {4, 5, 0}};
        MDS mds = new MDS(uzaklik, 2, new ArrayList(List.of(metin)), new ArrayList(kokler));
        double[] sonuc = mds.runMDS()[0];
        double[][] kelime = mds.getKelimelerMDS();
        for (int d = 0; d < 2; d++) {
            assertEquals((kelime[0][d] + kelime[2][d]) / 2, sonuc[d], 1e-12);
        }
    }

    @Test
    public void writeFileRowsUseDots() throws Exception {
        Locale eski = Locale.getDefault();
        // Under a German locale a locale-aware format would print 1.5 as 1,5, so this checks that
        // the only commas left are field separators.
        Locale.setDefault(Locale.GERMANY);
        try {
            File dosya = klasor.newFile();
            KelimeKumeleri.writeFile(dosya.getPath(), new double[][] {{1.5, -2}, {0, 3}});
            assertEquals(List.of("1.5,-2.0", "0.0,3.0"), Files.readAllLines(dosya.toPath()));
        } finally {
            Locale.setDefault(eski);
        }
    }
}
