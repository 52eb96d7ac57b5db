/*
 * Maps SAMM service architecture models from the backbone into the maintainability analysis model
 * by wrapping each SAMM element in a proxy element. The constructor loads every backbone model not
 * yet present into the given resource set and adds a SAMMArchitectureModelProxy for it to the
 * analysis model. The query methods then walk the SAMM content and return proxies obtained through
 * getProxy. The proxies map is shared by all queries: the first getProxy call fills it from the
 * proxies already stored in the analysis model, and later calls add each newly created proxy to
 * it. Elements handed in through setDerivationElements take precedence in getSAMMProxyElement.
 */
package de.elronia.kamp.service.architecturemodel.impl;

import de.elronia.kamp.derivation.IArchitectureModelResolver;
import de.elronia.kamp.service.architecturemodel.IArchitectureModelProvider;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractArchitectureModel;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractComponent;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractDatatype;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterface;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractInterfacePort;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractModelElement;
import de.elronia.maintainabilitymodel.architecturemodel.AbstractOperation;
import de.elronia.maintainabilitymodel.architecturemodel.ArchitecturemodelFactory;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMArchitectureModelProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMComponentProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMDatatypeProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMInterfacePortProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMInterfaceProxy;
import de.elronia.maintainabilitymodel.architecturemodel.SAMMOperationProxy;
import de.elronia.maintainabilitymodel.main.MaintainabilityAnalysisModel;

import eu.mirinor.ide.backbone.core.model.IQModel;
import eu.mirinor.samm.core.NamedEntity;
import eu.mirinor.samm.datatypes.Type;
import eu.mirinor.samm.staticstructure.ComponentType;
import eu.mirinor.samm.staticstructure.Interface;
import eu.mirinor.samm.staticstructure.InterfacePort;
import eu.mirinor.samm.staticstructure.MessageType;
import eu.mirinor.samm.staticstructure.Operation;
import eu.mirinor.samm.staticstructure.Parameter;
import eu.mirinor.samm.staticstructure.ServiceArchitectureModel;
import eu.mirinor.samm.staticstructure.SubcomponentInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLParserPoolImpl;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class SAMMArchitectureModelProvider implements IArchitectureModelProvider, IArchitectureModelResolver {
	/**
	 * Holds one proxy per SAMM element. It stays null until the first getProxy call and is never
	 * cleared afterwards.
	 */
	private Map<NamedEntity, AbstractModelElement> proxies;
	private MaintainabilityAnalysisModel analysisModel;
	private ResourceSet resourceSet;
	/**
	 * Keyed by model element id. setDerivationElements replaces the whole map; while it is empty,
	 * getSAMMProxyElement always falls through to getProxy.
	 */
	private Map<String, AbstractModelElement> derivationElements = new HashMap<String, AbstractModelElement>();

	public SAMMArchitectureModelProvider(ResourceSet resourceSet,
			MaintainabilityAnalysisModel analysisModel, Shell shell) {

		// Both fields must be set before loading, because loadArchitectureModels reads and extends
		// analysisModel.
		this.analysisModel = analysisModel;
		this.resourceSet = resourceSet;

		// Loading runs during construction, so the analysis model already holds proxies for the
		// backbone SAMM models when the constructor returns.
		loadArchitectureModels(resourceSet, shell);

	}

	@Override
	public List<AbstractArchitectureModel> getArchitectureModels() {
		return analysisModel.getArchitecturemodels();
	}

	/**
	 * Returns the single proxy for a SAMM element and creates it on first request, so repeated
	 * calls for the same element give the same instance.
	 */
	public AbstractModelElement getProxy(NamedEntity sammElement) {
		if (sammElement == null)
			return null;
		if (this.proxies == null) {
			this.proxies = new HashMap<NamedEntity, AbstractModelElement>();
			// Seeding the map from proxies already stored in the analysis model makes a reopened
			// analysis reuse them instead of creating a second proxy for the same SAMM element.
			buildProxyMapAfterLoading();
		}
		AbstractModelElement proxy = null;
		if (proxies.containsKey(sammElement))
			proxy = this.proxies.get(sammElement);
		if (proxy == null) {
			// The first matching branch decides which proxy kind is created, so the order of these
			// checks matters for any element that matches more than one of the types.
			if (sammElement instanceof ComponentType) {
				proxy = ArchitecturemodelFactory.eINSTANCE
						.createSAMMComponentProxy();
				((SAMMComponentProxy) proxy)
						.setComponenttype((ComponentType) sammElement);
			} else if (sammElement instanceof InterfacePort) {
				proxy = ArchitecturemodelFactory.eINSTANCE
						.createSAMMInterfacePortProxy();
				((SAMMInterfacePortProxy) proxy)
						.setInterfaceport((InterfacePort) sammElement);
			} else if (sammElement instanceof Interface) {
				proxy = ArchitecturemodelFactory.eINSTANCE
						.createSAMMInterfaceProxy();
				((SAMMInterfaceProxy) proxy).setInterface((Interface) sammElement);
			} else if (sammElement instanceof Operation) {
				proxy = ArchitecturemodelFactory.eINSTANCE
						.createSAMMOperationProxy();
				((SAMMOperationProxy) proxy).setOperation((Operation) sammElement);
			} else if (sammElement instanceof Type) {
				proxy = ArchitecturemodelFactory.eINSTANCE
						.createSAMMDatatypeProxy();
				((SAMMDatatypeProxy) proxy).setType((Type) sammElement);
			} else {
				// An element of none of the five types gets null and is not cached, so every later
				// call for it runs through these checks again.
				return null;
			}

			// The name is copied once, when the proxy is created.
			proxy.setName(sammElement.getName());

			if (analysisModel != null) {
				// Every new proxy goes into the first architecture model, whichever SAMM model the
				// element comes from; this needs at least one architecture model to be present.
				analysisModel.getArchitecturemodels().get(0).getModelelements().add(proxy);
			}
			// The element is cached only after the proxy is fully built.
			proxies.put(sammElement, proxy);

		}
		return proxy;
	}

	@Override
	public void setDerivationElements(Map<String, AbstractModelElement> elements) {
		this.derivationElements = elements;
	}

	/**
	 * Returns the element of the same id in the workplan derivation under way, else the proxy of
	 * this provider's own copy of the element: the element with the same id in the same model
	 * file, whatever resource set the given element was loaded into (a workspace URI is resolved
	 * to the file's location).
	 */
	@Override
	public AbstractModelElement getSAMMProxyElement(NamedEntity modelElement) {
		// A match by id wins even when the given element lives in another resource set than the
		// derivation element.
		if (derivationElements.containsKey(modelElement.getId())) {
			return derivationElements.get(modelElement.getId());
		}
		// The element is looked up again through its URI in this provider's resource set, loading
		// its file if needed. A URI that resolves to nothing gives null, because getProxy returns
		// null for null.
		return getProxy((NamedEntity) resourceSet.getEObject(CommonPlugin.resolve(EcoreUtil.getURI(modelElement)), true));
	}

	/**
	 * Rebuilds the element-to-proxy mapping from the proxy objects stored in the architecture
	 * models. Proxies whose SAMM reference is null are skipped. If two proxies wrap the same
	 * element, the one reached later in traversal order replaces the earlier one.
	 */
	private void buildProxyMapAfterLoading() {
		for (AbstractArchitectureModel architectureModel : analysisModel.getArchitecturemodels()) {
			// Passing true resolves cross-document references during traversal, so the keys are
			// the resolved SAMM objects rather than unresolved EMF proxies.
			TreeIterator allContents = EcoreUtil.getAllContents(architectureModel, true);
			while (allContents.hasNext()) {
				EObject eObject = (EObject) allContents.next();
				if (eObject != null && eObject instanceof AbstractModelElement) {
					NamedEntity sammModelElement = null;
					if (eObject instanceof SAMMComponentProxy) {
						sammModelElement = ((SAMMComponentProxy) eObject).getComponenttype();
					} else if (eObject instanceof SAMMInterfacePortProxy) {
						sammModelElement = ((SAMMInterfacePortProxy) eObject).getInterfaceport();
					} else if (eObject instanceof SAMMInterfaceProxy) {
						sammModelElement = ((SAMMInterfaceProxy) eObject).getInterface();
					} else if (eObject instanceof SAMMOperationProxy) {
						sammModelElement = ((SAMMOperationProxy) eObject).getOperation();
					} else if (eObject instanceof SAMMDatatypeProxy) {
						sammModelElement = ((SAMMDatatypeProxy) eObject).getType();
					}
					if (sammModelElement != null) {
						proxies.put(sammModelElement, (AbstractModelElement) eObject);
					}
				}

			}
		}
	}


	/**
	 * Adds a SAMMArchitectureModelProxy, named after its backbone alternative, for every backbone
	 * model not yet present whose resource holds a ServiceArchitectureModel as its first root.
	 * Models that are not SAMM are skipped silently.
	 */
	@Override
	public List<AbstractArchitectureModel> loadArchitectureModels(
			ResourceSet resourceSet, Shell shell) {
		// This list is the one returned at the end; the loop only adds to the analysis model's
		// list.
		List<AbstractArchitectureModel> alreadyExistingArchitectureModels = analysisModel.getArchitecturemodels();
		BackboneModelLoader backboneModelLoader = new BackboneModelLoader();
		List<IQModel> newModelList = backboneModelLoader.loadArchitectureModelsFromBackbone();
		for (IQModel model : newModelList) {
			if (!alreadyContainsModel(alreadyExistingArchitectureModels, model)) {
				// The backbone resource's location URI becomes the EMF URI; alreadyContainsModel
				// compares models against the same form.
				String samUri = model.getCorrespondingResource().getLocationURI().toString();
				URI uri = URI.createURI(samUri);
				// A file whose first root is not a ServiceArchitectureModel yields null and gets
				// no proxy.
				ServiceArchitectureModel sam = loadSAMMModelsFromURI(resourceSet, uri);
				if (sam != null) {
					SAMMArchitectureModelProxy samProxy = ArchitecturemodelFactory.eINSTANCE.createSAMMArchitectureModelProxy();
					samProxy.setServicearchitecturemodel(sam);
					samProxy.setName(model.getAlternative().getName());
					if (analysisModel != null) {
						analysisModel.getArchitecturemodels().add(samProxy);
					}
				}
			}
		}
		return alreadyExistingArchitectureModels;
		
	}
	
	/**
	 * A model is present when a loaded SAMM model comes from the backbone model's file.
	 */
	private boolean alreadyContainsModel(List<AbstractArchitectureModel> alreadyExistingArchitectureModels, IQModel model) {
		// The stored SAMM model's URI has its fragment trimmed so that only the file location is
		// compared with this one.
		URI location = URI.createURI(model.getCorrespondingResource().getLocationURI().toString());
		for (AbstractArchitectureModel architectureModel : alreadyExistingArchitectureModels) {
			if (architectureModel instanceof SAMMArchitectureModelProxy) {
				ServiceArchitectureModel loadedSAMM = ((SAMMArchitectureModelProxy) architectureModel).getServicearchitecturemodel();
				if (EcoreUtil.getURI(loadedSAMM).trimFragment().equals(location)){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public List<AbstractComponent> getComponents(
			AbstractArchitectureModel architectureModel) {
		// Deduplication uses list contains, so each component type appears once, in order of first
		// appearance in the content traversal. Component types that no SubcomponentInstance
		// realizes are not returned.
		List<ComponentType> componentList = new LinkedList<ComponentType>();

		ServiceArchitectureModel sam = null;
		if (architectureModel instanceof SAMMArchitectureModelProxy)
			sam = ((SAMMArchitectureModelProxy) architectureModel)
					.getServicearchitecturemodel();

		if (sam != null) {
			TreeIterator<EObject> itr = sam.eAllContents();

			while (itr.hasNext()) {
				EObject obj = itr.next();

				if (obj instanceof SubcomponentInstance) {
					ComponentType compType = ((SubcomponentInstance) obj)
							.getRealizedBy();
					if (!componentList.contains(compType))
						componentList.add(compType);
				}
			}

			List<AbstractComponent> result = new LinkedList<AbstractComponent>();
			for (ComponentType comp : componentList) {
				AbstractComponent abstractComp = (AbstractComponent) getProxy(comp);
				result.add(abstractComp);
			}

			return result;
		}
		// A model that is not a SAMMArchitectureModelProxy, or one without a service architecture
		// model, gives an empty list.
		return new LinkedList<AbstractComponent>();
	}

	@Override
	public List<TransportInterfaceInformationContainer> getInterfaces(
			AbstractArchitectureModel architectureModel) {
		List<TransportInterfaceInformationContainer> interfaceList = new LinkedList<TransportInterfaceInformationContainer>();

		ServiceArchitectureModel sam = null;
		if (architectureModel instanceof SAMMArchitectureModelProxy)
			sam = ((SAMMArchitectureModelProxy) architectureModel)
					.getServicearchitecturemodel();

		if (sam != null) {
			TreeIterator<EObject> itr = sam.eAllContents();

			while (itr.hasNext()) {
				EObject obj = itr.next();

				if (obj instanceof SubcomponentInstance) {
					ComponentType compType = ((SubcomponentInstance) obj)
							.getRealizedBy();

					// Provided ports are processed before required ports, so within one component
					// the provided ports come first in a container.
					createOrUpdateTransportContainerForInterfacePortList(
							compType.getProvided(), interfaceList, compType);
					createOrUpdateTransportContainerForInterfacePortList(
							compType.getRequired(), interfaceList, compType);

				}
			}
		} else {
			
			return interfaceList;
		}

		return interfaceList;
	}

	private void createOrUpdateTransportContainerForInterfacePortList(
			List<InterfacePort> interfacePortList,
			List<TransportInterfaceInformationContainer> interfaceList,
			ComponentType compType) {
		for (InterfacePort port : interfacePortList) {
			// A port without interface type belongs to no interface.
			if (port.getInterfaceType() == null) {
				continue;
			}
			// Interfaces are matched by proxy id. Because getProxy caches, the second getProxy
			// call below returns the same interface proxy.
			TransportInterfaceInformationContainer containerForCurrentInterfacePort = isAlreadyAdded(
					interfaceList,
					(AbstractInterface) getProxy(port.getInterfaceType()));
			if (containerForCurrentInterfacePort == null) {
				// The component recorded in a container is the first one seen with that interface;
				// later components only add ports.
				containerForCurrentInterfacePort = new TransportInterfaceInformationContainer(
						(AbstractInterface) getProxy(port.getInterfaceType()),
						(AbstractComponent) getProxy(compType));
				interfaceList.add(containerForCurrentInterfacePort);
			}
			// The port proxy is appended whether the container is new or already existed.
			containerForCurrentInterfacePort.getInterfacePorts().add(
					(AbstractInterfacePort) getProxy(port));
		}
	}

	@Override
	public List<AbstractDatatype> getDatatypes(
			AbstractArchitectureModel architectureModel) {
		// Only data types of interfaces reachable from subcomponent instances are found, since
		// this starts from getInterfaces.
		List<TransportInterfaceInformationContainer> interfaceList = getInterfaces(architectureModel);

		// contains compares proxies, and getProxy gives one proxy per type, so a type used by
		// several interfaces or operations is listed once.
		List<AbstractDatatype> datatypes = new LinkedList<AbstractDatatype>();

		for (TransportInterfaceInformationContainer interfaceInformationContainer : interfaceList) {
			if (interfaceInformationContainer.getIface() != null)
				getDataTypesFromInterface(interfaceInformationContainer
						.getIface(), datatypes);
		}
		return datatypes;
	}

	private void getDataTypesFromInterface(AbstractInterface iface,
			List<AbstractDatatype> datatypes) {
		// Reads the signatures of the wrapped SAMM interface; for each operation, input parameter
		// types are collected before output parameter types.
		List<Operation> operations = ((SAMMInterfaceProxy) iface)
				.getInterface().getSignatures();
		for (Operation operation : operations) {
			if (operation.getInput() != null)
				getDatatypesFromMessageType(operation.getInput(), datatypes);

			if (operation.getOutput() != null)
				getDatatypesFromMessageType(operation.getOutput(), datatypes);
		}
	}

	private void getDatatypesFromMessageType(MessageType messageType,
			List<AbstractDatatype> datatypes) {
		// Parameters without a type are skipped.
		for (Parameter parameter : messageType.getParameters()) {
			if (parameter.getType() != null) {
				AbstractDatatype proxy = (AbstractDatatype) getProxy(parameter
						.getType());
				if (!datatypes.contains(proxy))
					datatypes.add(proxy);
			}
		}
	}
	@SuppressWarnings({ "deprecation", "unchecked" })
	private static ServiceArchitectureModel loadSAMMModelsFromURI(ResourceSet resourceSet,
			URI resourceURI) {
		// The options are written into the resource set's own load options map, so they also apply
		// to every later load through this resource set.
		Map loadOptions = resourceSet.getLoadOptions();
		loadOptions.put(XMLResource.OPTION_DEFER_ATTACHMENT, true);
		loadOptions.put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION, true);
		loadOptions.put(XMLResource.OPTION_USE_DEPRECATED_METHODS, true);
		loadOptions.put(XMLResource.OPTION_USE_PARSER_POOL,
				new XMLParserPoolImpl());
		loadOptions.put(XMLResource.OPTION_USE_XML_NAME_TO_FEATURE_MAP,
				new HashMap<String, Object>());
		// Passing true loads the resource if needed. A resource that is already in the set is
		// returned as it is, without being loaded again under these options.
		Resource resource = resourceSet.getResource(resourceURI, true);
		((ResourceImpl) resource)
				.setIntrinsicIDToEObjectMap(new HashMap<String, EObject>());

		// Only the first root object is checked; any further roots are ignored.
		if (!resource.getContents().isEmpty()
				&& resource.getContents().get(0) instanceof ServiceArchitectureModel) {
			// All cross-references are resolved up front, so later traversals and the proxy map
			// keys use resolved objects.
			EcoreUtil.resolveAll(resource.getContents().get(0));
			return (ServiceArchitectureModel) resource.getContents().get(0);
		} else {
			return null;
		}
	}

	private static TransportInterfaceInformationContainer isAlreadyAdded(
			List<TransportInterfaceInformationContainer> interfaceList,
			AbstractInterface currentInterface) {
		for (TransportInterfaceInformationContainer iface : interfaceList) {
			// Returns the first container whose interface proxy has the same id, or null if there
			// is none.
			if (iface.getIface().getId().equals(currentInterface.getId()))
				return iface;
		}
		return null;
	}

	@Override
	public List<AbstractInterfacePort> getProvidedInterfacePorts(
			AbstractComponent componenttype) {
		// Gives one port proxy per provided port, in model order; a component of another proxy
		// kind gives an empty list.
		List<AbstractInterfacePort> result = new ArrayList<AbstractInterfacePort>();
		if (componenttype instanceof SAMMComponentProxy) {
			ComponentType component = ((SAMMComponentProxy) componenttype)
					.getComponenttype();
			for (InterfacePort port : component.getProvided()) {
				result
						.add((AbstractInterfacePort) getProxy(port));
			}
		} else {
			return result;
		}
		return result;
	}

	@Override
	public List<AbstractInterfacePort> getRequiredInterfacePorts(
			AbstractComponent componenttype) {
		// Same as getProvidedInterfacePorts, but for the component's required ports.
		List<AbstractInterfacePort> result = new ArrayList<AbstractInterfacePort>();
		if (componenttype instanceof SAMMComponentProxy) {
			ComponentType component = ((SAMMComponentProxy) componenttype)
					.getComponenttype();
			for (InterfacePort port : component.getRequired()) {
				result
						.add((AbstractInterfacePort) getProxy(port));
			}
		} else {
			return result;
		}
		return result;
	}

	/**
	 * Returns the operations of the port's interface type, not of the port itself. Ports of other
	 * proxy kinds and ports without interface type give an empty list.
	 */
	@Override
	public List<AbstractOperation> getOperations(
			AbstractInterfacePort interfacePort) {
		List<AbstractOperation> result = new ArrayList<AbstractOperation>();
		if (interfacePort instanceof SAMMInterfacePortProxy) {
			InterfacePort sammInterfacePort = ((SAMMInterfacePortProxy) interfacePort)
					.getInterfaceport();
			if (sammInterfacePort.getInterfaceType() == null) {
				return result;
			}
			for (Operation operation : sammInterfacePort.getInterfaceType()
					.getSignatures()) {
				// One operation proxy per signature, in the order of the interface type's
				// signatures.
				result.add((AbstractOperation) getProxy(operation));
			}
		} else {
			return result;
		}
		return result;
	}

	@Override
	public List<AbstractDatatype> getDataTypesOfInterface(
			AbstractInterface referencedInterface) {
		List<AbstractDatatype> result = new ArrayList<AbstractDatatype>();
		// Delegates to the same collection used by getDatatypes, so input parameter types come
		// before output types and duplicates are dropped.
		getDataTypesFromInterface(referencedInterface, result);
		return result;

	}
	private String getFilePath(Shell shell, String text) {
		BackboneModelLoader backboneModelLoader = new BackboneModelLoader();
		backboneModelLoader.loadArchitectureModelsFromBackbone();
		
		FileDialog fileDialog = new FileDialog(shell);
		fileDialog.setText(text);
		fileDialog.open();
		return "";
	}


}
