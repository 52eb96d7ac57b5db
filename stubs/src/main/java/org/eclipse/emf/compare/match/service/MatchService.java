// Stand-in for EMF Compare 1.x's org.eclipse.emf.compare.match.service.MatchService: only doMatch(EObject, EObject, Map),
// which the project calls. A small generic matcher over EMF reflection.
package org.eclipse.emf.compare.match.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.eclipse.emf.compare.match.metamodel.Match2Elements;
import org.eclipse.emf.compare.match.metamodel.MatchFactory;
import org.eclipse.emf.compare.match.metamodel.MatchModel;
import org.eclipse.emf.compare.match.metamodel.Side;
import org.eclipse.emf.compare.match.metamodel.UnmatchedElement;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Matches the elements of two models. The roots are always matched; the children of a matched pair
 * are matched per containment feature, among elements of the same EClass, by their EMF id where the
 * class has an id attribute, else by their <code>name</code> attribute, else by their order. The
 * children of an unmatched element are not visited, so only the top-most unmatched elements are
 * recorded.
 */
public final class MatchService {

	private static Logger logger = Logger.getLogger(MatchService.class);

	private MatchService() {
	}

	/**
	 * Matches the two models given by their roots.
	 * 
	 * @param leftRoot
	 *            root of the left model
	 * @param rightRoot
	 *            root of the right model
	 * @param options
	 *            match options; none are read
	 * @return the match model holding the root pair (with its nested pairs) and the unmatched elements
	 * @throws InterruptedException
	 *             if the current thread is interrupted while matching
	 */
	public static MatchModel doMatch(EObject leftRoot, EObject rightRoot, Map<String, Object> options) throws InterruptedException {
		// The options are ignored, whereas EMF Compare reads them, for instance to ignore XMI ids.
		MatchModel matchModel = MatchFactory.eINSTANCE.createMatchModel();
		matchModel.getMatchedElements().add(match(leftRoot, rightRoot, matchModel));
		logger.info("Matched " + leftRoot + " with " + rightRoot + ", " + matchModel.getUnmatchedElements().size() + " unmatched element(s)");
		return matchModel;
	}

	private static Match2Elements match(EObject left, EObject right, MatchModel matchModel) throws InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		Match2Elements pair = MatchFactory.eINSTANCE.createMatch2Elements();
		pair.setLeftElement(left);
		pair.setRightElement(right);
		for (EReference containment : left.eClass().getEAllContainments()) {
			if (containment.isDerived() || containment.isTransient()) {
				continue;
			}
			List<EObject> rightChildren = children(right, containment);
			for (EObject leftChild : children(left, containment)) {
				EObject rightChild = find(leftChild, rightChildren);
				if (rightChild == null) {
					unmatched(leftChild, Side.LEFT, matchModel);
				} else {
					rightChildren.remove(rightChild);
					pair.getSubMatchElements().add(match(leftChild, rightChild, matchModel));
				}
			}
			for (EObject rightChild : rightChildren) {
				unmatched(rightChild, Side.RIGHT, matchModel);
			}
		}
		return pair;
	}

	/** The first candidate of the element's EClass with the same key (both keyless: the first keyless one). */
	private static EObject find(EObject element, List<EObject> candidates) {
		String key = key(element);
		for (EObject candidate : candidates) {
			// Keys must be equal, whereas EMF Compare matches by similarity, so a renamed element
			// here counts as removed and added.
			if (candidate.eClass() == element.eClass() && Objects.equals(key, key(candidate))) {
				return candidate;
			}
		}
		return null;
	}

	private static String key(EObject element) {
		String id = EcoreUtil.getID(element);
		if (id != null) {
			return "id:" + id;
		}
		EStructuralFeature name = element.eClass().getEStructuralFeature("name");
		if (name instanceof EAttribute && element.eGet(name) != null) {
			return "name:" + element.eGet(name);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<EObject> children(EObject parent, EReference containment) {
		Object value = parent.eGet(containment);
		if (containment.isMany()) {
			return new ArrayList<EObject>((List<EObject>) value);
		}
		return value == null ? new ArrayList<EObject>() : new ArrayList<EObject>(Collections.singletonList((EObject) value));
	}

	private static void unmatched(EObject element, Side side, MatchModel matchModel) {
		UnmatchedElement unmatched = MatchFactory.eINSTANCE.createUnmatchedElement();
		unmatched.setElement(element);
		unmatched.setSide(side);
		matchModel.getUnmatchedElements().add(unmatched);
	}
}
