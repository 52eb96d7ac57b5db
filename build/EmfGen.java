/*
 * Loads a module's .ecore files into one resource set, builds an in-memory GenModel for each and
 * runs EMF's model generator on them. Packages from the dependency directories are loaded first
 * and passed as used packages, so they are referenced but not generated. The generator's model
 * directory "/emfgen" is mapped onto the output directory. Each generated root package must carry
 * an "emfgen" annotation with a "basePackage" detail; a "prefix" detail is optional on any
 * package.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.codegen.ecore.generator.Generator;
import org.eclipse.emf.codegen.ecore.generator.GeneratorAdapterFactory;
import org.eclipse.emf.codegen.ecore.genmodel.GenJDKLevel;
import org.eclipse.emf.codegen.ecore.genmodel.GenModel;
import org.eclipse.emf.codegen.ecore.genmodel.GenModelFactory;
import org.eclipse.emf.codegen.ecore.genmodel.GenModelPackage;
import org.eclipse.emf.codegen.ecore.genmodel.GenPackage;
import org.eclipse.emf.codegen.ecore.genmodel.generator.GenBaseGeneratorAdapter;
import org.eclipse.emf.codegen.ecore.genmodel.generator.GenModelGeneratorAdapterFactory;
import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Build tool: generates the Java code (interfaces, Impl classes, Factory, Package, util Switch) of the .ecore files of one module
 * with EMF's generator, run outside Eclipse.
 * Arguments: the output directory, the module's model directory, then the model directories whose packages the module's models use.
 * The root EPackage names its Java base package (and any EPackage its class-name prefix) in an annotation with source "emfgen".
 */
public class EmfGen {

	public static void main(String[] args) throws Exception {
		File out = new File(args[0]).getCanonicalFile();
		File[] models = ecoreFiles(new File(args[1]));
		// With no .ecore files the run ends before the output directory is deleted, so an earlier
		// output stays in place.
		if (models.length == 0) {
			return;
		}
		deleteTree(out);
		out.mkdirs();
		// Maps the platform path "/emfgen" onto the output directory, so that the model directory
		// set below resolves there outside a workspace.
		EcorePlugin.getPlatformResourceMap().put("emfgen", URI.createFileURI(out.getPath() + "/"));
		// Outside Eclipse no plug-in registers the generator adapters for GenModel, so the
		// descriptor is added by hand.
		GeneratorAdapterFactory.Descriptor.Registry.INSTANCE.addDescriptor(GenModelPackage.eNS_URI, GenModelGeneratorAdapterFactory.DESCRIPTOR);
		ResourceSet resourceSet = new ResourceSetImpl();
		// Without plug-in registrations, resource factories for the two extensions must be set on
		// the resource set itself.
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("ecore", new EcoreResourceFactoryImpl());
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("genmodel", new XMIResourceFactoryImpl());
		resourceSet.getPackageRegistry().put(EcorePackage.eNS_URI, EcorePackage.eINSTANCE);
		List<GenPackage> used = new ArrayList<GenPackage>();
		// Dependency models are loaded into the same resource set before the module's models, so
		// cross-file references from the module resolve to the already loaded packages.
		for (int i = 2; i < args.length; i++) {
			for (File file : ecoreFiles(new File(args[i]))) {
				used.addAll(genModel(resourceSet, file, new ArrayList<GenPackage>()).getGenPackages());
			}
		}
		List<GenModel> genModels = new ArrayList<GenModel>();
		for (File file : models) {
			genModels.add(genModel(resourceSet, file, used));
		}
		for (GenModel genModel : genModels) {
			genModel.setModelDirectory("/emfgen");
			Generator generator = new Generator();
			generator.setInput(genModel);
			Diagnostic diagnostic = generator.generate(genModel, GenBaseGeneratorAdapter.MODEL_PROJECT_TYPE, new BasicMonitor.Printing(System.out));
			// Only a diagnostic whose severity equals ERROR stops the run; any later GenModels are
			// then not generated.
			if (diagnostic.getSeverity() == Diagnostic.ERROR) {
				throw new IllegalStateException(diagnostic.toString());
			}
		}
	}

	private static GenModel genModel(ResourceSet resourceSet, File file, List<GenPackage> used) throws Exception {
		// Every root of the file is cast to EPackage, so a file with any other root fails with a
		// ClassCastException.
		Resource resource = resourceSet.getResource(URI.createFileURI(file.getCanonicalPath()), true);
		List<EPackage> ePackages = new ArrayList<EPackage>();
		for (Object root : resource.getContents()) {
			ePackages.add((EPackage) root);
		}
		GenModel genModel = GenModelFactory.eINSTANCE.createGenModel();
		// The GenModel gets its own resource beside the .ecore file, e.g. Foo.ecore.genmodel; it
		// is never saved.
		resourceSet.createResource(URI.createFileURI(file.getCanonicalPath() + ".genmodel")).getContents().add(genModel);
		genModel.initialize(ePackages);
		// "Foo.ecore" gives the model name "Foo".
		genModel.setModelName(file.getName().replace(".ecore", ""));
		genModel.setComplianceLevel(GenJDKLevel.JDK80_LITERAL);
		genModel.setBundleManifest(false);
		genModel.setUpdateClasspath(false);
		genModel.setCodeFormatting(false);
		genModel.setCanGenerate(true);
		genModel.getUsedGenPackages().addAll(used);
		for (GenPackage genPackage : genModel.getGenPackages()) {
			// A top-level package without the "emfgen" annotation makes this line throw a
			// NullPointerException.
			genPackage.setBasePackage(genPackage.getEcorePackage().getEAnnotation("emfgen").getDetails().get("basePackage"));
			configure(genPackage);
		}
		return genModel;
	}

	/**
	 * Sets the class-name prefix from the annotation where present, then repeats for every nested
	 * package at any depth.
	 */
	private static void configure(GenPackage genPackage) {
		EAnnotation annotation = genPackage.getEcorePackage().getEAnnotation("emfgen");
		if (annotation != null && annotation.getDetails().containsKey("prefix")) {
			genPackage.setPrefix(annotation.getDetails().get("prefix"));
		}
		for (GenPackage nested : genPackage.getNestedGenPackages()) {
			configure(nested);
		}
	}

	private static File[] ecoreFiles(File directory) {
		// listFiles gives null for a missing or unreadable directory, which becomes an empty
		// array; the order of the files is whatever the file system returns.
		File[] files = directory.listFiles((dir, name) -> name.endsWith(".ecore"));
		return files == null ? new File[0] : files;
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children are deleted first because a directory must be empty to be deleted;
				// failed deletions are not reported.
				deleteTree(child);
			}
		}
		file.delete();
	}
}
