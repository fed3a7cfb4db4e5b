/*
 * Builds a Swagger UI folder on disk. It picks /tmp/<random UUID>/, clears and creates a
 * swagger-ui/ folder under it, and unpacks the bundled swagger-ui.zip resource there. It then
 * writes the spec as a JavaScript file and overwrites swagger-ui.css with the chosen theme's
 * stylesheet taken from the unpacked files. prepareUi runs these steps in this order, because the
 * theme step reads a file the unzip step created. It returns the base directory, not the
 * swagger-ui folder.
 */
package obritix.javautils.sparkserver.library.swagger;

import io.swagger.models.Swagger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JuSwaggerWriter {

    private static final Logger logger = LoggerFactory.getLogger(JuSwaggerWriter.class);

    public String prepareUi(Swagger swagger, JuSwaggerTheme theme) throws IOException {
        String baseDirectory = getBaseDirectory();
        String outputDirectory = getOutputDirectory(baseDirectory);
        logger.info("swagger ui local directory: " + outputDirectory);
        logger.info("swagger ui base directory: " + baseDirectory);

        // The folder name comes from a fresh UUID, so it usually does not exist yet. listFiles
        // then returns null, and the ignored delete simply returns false.
        deleteDirectory(outputDirectory);

        // cria diretório novo
        createDirectory(outputDirectory);

        // descompacta arquivos de configuração dentro do diretório criado
        unzipFilesTo(outputDirectory);

        //cria arquivo de especificação
        generateSpecFile(outputDirectory, swagger);

        // aplica tema
        applyTheme(outputDirectory, theme);

        return baseDirectory;
    }

    private void generateSpecFile(String uiFolder, Swagger swagger) throws IOException {
        String fileName = "swagger-spec.js";
        String pathName = uiFolder + "/" + fileName;

        String jsonText = JuSwaggerParser.getSwaggerJsonString(swagger);
        // The JSON is wrapped in an assignment to window.swaggerSpec, so the file can be loaded as
        // a script that sets a global.
        String jsText = "window.swaggerSpec=" + jsonText;

        File file = new File(pathName);
        file.delete();
        try (PrintWriter out = new PrintWriter(pathName)) {
            out.println(jsText);
        }
        logger.info("swagger definitions saved to '" + pathName);
    }

    private void unzipFilesTo(String uiFolder) throws IOException {
        // The leading slash resolves the resource from the classpath root.
        InputStream is = getClass().getResourceAsStream("/swagger-ui.zip");
        ZipInputStream zis = new ZipInputStream(is);

        ZipEntry entry;
        byte[] buffer = new byte[2048];
        Path outDirPath = Paths.get(uiFolder);
        while ((entry = zis.getNextEntry()) != null) {
            String name = entry.getName();
            // Each entry name is resolved against the output folder, and every entry is written as
            // a file.
            Path outPath = outDirPath.resolve(name);

            // Write file
            File outFile = outPath.toFile();
            try (FileOutputStream fos = new FileOutputStream(outFile);
                 BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length)) {
                int len;
                // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                // copies exactly one entry before getNextEntry moves on.
                while ((len = zis.read(buffer)) > 0) {
                    bos.write(buffer, 0, len);
                }
            }
        }
    }

    private void applyTheme(String uiFolder, JuSwaggerTheme theme) throws IOException {
        // A theme value v reads v.css from the unpacked files and copies its text over
        // swagger-ui.css.
        String themeCss = readFile(uiFolder, theme.getValue() + ".css", StandardCharsets.UTF_8);
        saveFile(uiFolder, "swagger-ui.css", themeCss);
        logger.info("css theme successfully applied: " + theme);
    }

    private String readFile(String uiFolder, String name, Charset encoding) throws IOException {
        byte[] encoded = Files.readAllBytes(Paths.get(uiFolder, name));
        return new String(encoded, encoding);
    }

    private void saveFile(String uiFolder, String fileName, String content) throws IOException {
        File file = new File(uiFolder, fileName);
        file.delete();
        // The false flag opens the file in overwrite mode, not append mode.
        FileWriter fileWriter = new FileWriter(file, false);
        fileWriter.write(content);
        fileWriter.close();
        logger.debug("Spark-Swagger: Swagger UI file " + fileName + " successfully saved");
    }

    public String getOutputDirectory(String baseDirectory) {
        // With a base from getBaseDirectory this gives "/tmp/<uuid>//swagger-ui/". The doubled
        // slash is harmless here because File and Paths collapse repeated separators.
        return baseDirectory + "/" + "swagger-ui/";
    }

    private String getBaseDirectory() {
        String name = UUID.randomUUID().toString();
        return "/tmp/" + name + "/";
    }

    public void createDirectory(String pathName) throws IOException {
        Files.createDirectories(Paths.get(pathName));
    }

    private boolean deleteDirectory(String pathName) {
        File directoryToBeDeleted = new File(pathName);
        File[] allContents = directoryToBeDeleted.listFiles();
        if (allContents != null) {
            // Children are deleted depth-first before their directory, because File.delete fails
            // on a non-empty directory. For a plain file, listFiles returns null and only the file
            // itself is deleted.
            for (File file : allContents) {
                deleteDirectory(file.getPath());
            }
        }
        return directoryToBeDeleted.delete();
    }
}
