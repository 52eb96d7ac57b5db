// Stand-in for EMF Compare 1.x's org.eclipse.emf.compare.diff.service.DiffService: only doDiff(MatchModel), which the
// project calls. A small generic diff over EMF reflection, reading the stand-in MatchService's match model.
package org.eclipse.emf.compare.diff.service;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.eclipse.emf.compare.diff.metamodel.AttributeChange;
import org.eclipse.emf.compare.diff.metamodel.DiffElement;
import org.eclipse.emf.compare.diff.metamodel.DiffFactory;
import org.eclipse.emf.compare.diff.metamodel.DiffGroup;
import org.eclipse.emf.compare.diff.metamodel.DiffModel;
import org.eclipse.emf.compare.diff.metamodel.ModelElementChangeLeftTarget;
import org.eclipse.emf.compare.diff.metamodel.ModelElementChangeRightTarget;
import org.eclipse.emf.compare.diff.metamodel.UpdateReference;
import org.eclipse.emf.compare.match.metamodel.Match2Elements;
import org.eclipse.emf.compare.match.metamodel.MatchModel;
import org.eclipse.emf.compare.match.metamodel.Side;
import org.eclipse.emf.compare.match.metamodel.UnmatchedElement;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Computes the differences of a match model. Each matched pair gets a DiffGroup (nested like the
 * models' containment, empty groups dropped) holding an AttributeChange per changed attribute, an
 * UpdateReference per changed single-valued non-containment reference (also one set or cleared), a
 * ModelElementChangeLeftTarget per child only in the left model and a ModelElementChangeRightTarget
 * per child only in the right model. Diff models are saved as XMI in <code>.emfdiff</code> files.
 */
public final class DiffService {

	private static Logger logger = Logger.getLogger(DiffService.class);

	static {
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().putIfAbsent("emfdiff", new XMIResourceFactoryImpl());
	}

	private DiffService() {
	}

	/**
	 * Computes the differences of the given match.
	 * 
	 * @param match
	 *            a match model made by MatchService.doMatch
	 * @return the diff model, its elements grouped in DiffGroups by containment
	 */
	public static DiffModel doDiff(MatchModel match) {
		Map<EObject, Match2Elements> pairs = new HashMap<EObject, Match2Elements>();
		for (Match2Elements root : match.getMatchedElements()) {
			index(root, pairs);
		}
		Map<Match2Elements, DiffGroup> groups = new HashMap<Match2Elements, DiffGroup>();
		DiffModel diff = DiffFactory.eINSTANCE.createDiffModel();
		for (Match2Elements root : match.getMatchedElements()) {
			diff.getOwnedElements().add(diffPair(root, pairs, groups));
		}
		for (UnmatchedElement unmatched : match.getUnmatchedElements()) {
			EObject element = unmatched.getElement();
			Match2Elements parent = pairs.get(element.eContainer());
			if (unmatched.getSide() == Side.LEFT) {
				ModelElementChangeLeftTarget change = DiffFactory.eINSTANCE.createModelElementChangeLeftTarget();
				change.setLeftElement(element);
				change.setRightParent(parent.getRightElement());
				groups.get(parent).getSubDiffElements().add(change);
			} else {
				ModelElementChangeRightTarget change = DiffFactory.eINSTANCE.createModelElementChangeRightTarget();
				change.setRightElement(element);
				change.setLeftParent(parent.getLeftElement());
				groups.get(parent).getSubDiffElements().add(change);
			}
		}
		prune(diff.getOwnedElements());
		logger.info("Diff has " + diff.getOwnedElements().size() + " top-level group(s)");
		return diff;
	}

	private static void index(Match2Elements pair, Map<EObject, Match2Elements> pairs) {
		pairs.put(pair.getLeftElement(), pair);
		pairs.put(pair.getRightElement(), pair);
		for (Match2Elements sub : pair.getSubMatchElements()) {
			index(sub, pairs);
		}
	}

	private static DiffGroup diffPair(Match2Elements pair, Map<EObject, Match2Elements> pairs, Map<Match2Elements, DiffGroup> groups) {
		EObject left = pair.getLeftElement();
		EObject right = pair.getRightElement();
		DiffGroup group = DiffFactory.eINSTANCE.createDiffGroup();
		groups.put(pair, group);
		for (EAttribute attribute : left.eClass().getEAllAttributes()) {
			if (!attribute.isDerived() && !attribute.isTransient() && !Objects.equals(left.eGet(attribute), right.eGet(attribute))) {
				// Unlike EMF Compare, this change records neither the attribute nor the two
				// elements; only its presence counts.
				AttributeChange change = DiffFactory.eINSTANCE.createAttributeChange();
				group.getSubDiffElements().add(change);
			}
		}
		for (EReference reference : left.eClass().getEAllReferences()) {
			// Many-valued references are skipped, so none of their changes are reported, whereas
			// EMF Compare reports added and removed values.
			if (reference.isContainment() || reference.isContainer() || reference.isMany() || reference.isDerived() || reference.isTransient()) {
				continue;
			}
			EObject leftValue = (EObject) left.eGet(reference);
			EObject rightValue = (EObject) right.eGet(reference);
			Match2Elements valuePair = pairs.get(leftValue);
			boolean same = leftValue == rightValue || valuePair != null && valuePair.getLeftElement() == leftValue && valuePair.getRightElement() == rightValue;
			if (!same) {
				UpdateReference change = DiffFactory.eINSTANCE.createUpdateReference();
				change.setReference(reference);
				// EMF Compare also sets the right element; here only the reference and the left
				// side are kept.
				change.setLeftElement(left);
				group.getSubDiffElements().add(change);
			}
		}
		for (Match2Elements sub : pair.getSubMatchElements()) {
			group.getSubDiffElements().add(diffPair(sub, pairs, groups));
		}
		return group;
	}

	/** Removes the groups that hold no difference, innermost first. */
	private static void prune(List<DiffElement> elements) {
		for (Iterator<DiffElement> it = elements.iterator(); it.hasNext();) {
			DiffElement element = it.next();
			prune(element.getSubDiffElements());
			if (element instanceof DiffGroup && element.getSubDiffElements().isEmpty()) {
				it.remove();
			}
		}
	}
}
