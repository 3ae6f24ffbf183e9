/*
 * Validates a component graph in three passes. First it files each component's node under every
 * interface the component provides. Then it links each node to the providers of its dependencies,
 * in both directions. Last it runs a topological walk that starts from nodes nobody depends on:
 * removing a node detaches it from the dependent sets of its dependencies, and a dependency
 * becomes ready once that set is empty. Two providers of one interface under a c == 0 key fail
 * early with IllegalArgumentException.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class DependencyValidator {
   /**
    * Indexes every component by what it provides, links dependencies, then peels off nodes that no
    * longer have dependents; anything left over fails with a ComponentException.
    */
   public static void checkDependencies(ArrayList components) {
      int count = components.size();
      HashMap providers = new HashMap(count);
      Iterator componentIterator = components.iterator();

      int processed;
      Set nodes;
      while(true) {
         boolean hasNext = componentIterator.hasNext();
         processed = 0;
         if (!hasNext) {
            break;
         }

         D0.c component = (D0.c)componentIterator.next();
         D0.j_2 node = new D0.j_2(component);
         Iterator interfaceIterator = component.a.iterator();

         while(interfaceIterator.hasNext()) {
            Class providedInterface = (Class)interfaceIterator.next();
            boolean isValue;
            if (component.c == 0) {
               isValue = true;
            } else {
               isValue = false;
            }

            // The key pairs the interface with whether the component's c is nonzero, so c == 0
            // providers and nonzero-c providers of one interface go into separate sets.
            D0.k_2 key = new D0.k_2(providedInterface, !isValue);
            if (!providers.containsKey(key)) {
               providers.put(key, new HashSet());
            }

            nodes = (Set)providers.get(key);
            // Only c == 0 keys must have a single provider. Example: two c == 0 components both
            // providing X throw when the second is filed, while nonzero-c keys collect any number.
            if (!nodes.isEmpty() && isValue) {
               StringBuilder message = new StringBuilder();
               message.append("Multiple components provide ");
               message.append(providedInterface);
               message.append(".");
               throw new IllegalArgumentException(message.toString());
            }

            nodes.add(node);
         }
      }

      Iterator valuesIterator = providers.values().iterator();

      while(valuesIterator.hasNext()) {
         Iterator nodeIterator = ((Set)valuesIterator.next()).iterator();

         while(nodeIterator.hasNext()) {
            D0.j_2 node = (D0.j_2)nodeIterator.next();
            Iterator dependencyIterator = node.a.b.iterator();

            while(dependencyIterator.hasNext()) {
               D0.l_2 dependency = (D0.l_2)dependencyIterator.next();
               // Only dependencies with c == 0 create edges, and the lookup flag is true when b ==
               // 2. If nothing is filed under that key, the dependency is skipped without error.
               if (dependency.c == 0) {
                  boolean isSet;
                  if (dependency.b == 2) {
                     isSet = true;
                  } else {
                     isSet = false;
                  }

                  Class dependencyInterface = dependency.a;
                  nodes = (Set)providers.get(new D0.k_2(dependencyInterface, isSet));
                  if (nodes != null) {
                     Iterator providerIterator = nodes.iterator();

                     while(providerIterator.hasNext()) {
                        D0.j_2 provider = (D0.j_2)providerIterator.next();
                        // b holds the nodes this node depends on and c holds the nodes that depend
                        // on it; the walk below empties c.
                        node.b.add(provider);
                        provider.c.add(node);
                     }
                  }
               }
            }
         }
      }

      // A node providing several interfaces sits in several sets, so they are merged into one
      // HashSet before the walk.
      HashSet allNodes = new HashSet();
      Iterator iterator = providers.values().iterator();

      while(iterator.hasNext()) {
         allNodes.addAll((Set)iterator.next());
      }

      // Nodes without dependents are the starting points of the topological walk.
      nodes = new HashSet();
      iterator = allNodes.iterator();

      while(iterator.hasNext()) {
         D0.j_2 candidate = (D0.j_2)iterator.next();
         if (candidate.c.isEmpty()) {
            nodes.add(candidate);
         }
      }

      // count starts from processed, which is 0 here, and each step removes one arbitrary ready
      // node. Example: if A depends on B, A starts ready; removing it empties B's dependents, so B
      // is queued and count ends at 2.
      for(count = processed; !nodes.isEmpty(); ++count) {
         Iterator pendingIterator = nodes.iterator();
         D0.j_2 current = (D0.j_2)pendingIterator.next();
         pendingIterator.remove();
         Iterator dependencyIterator = current.b.iterator();

         while(dependencyIterator.hasNext()) {
            D0.j_2 dependencyNode = (D0.j_2)dependencyIterator.next();
            dependencyNode.c.remove(current);
            if (dependencyNode.c.isEmpty()) {
               nodes.add(dependencyNode);
            }
         }
      }

      // A count short of the input size means some nodes never lost all their dependents.
      if (count != components.size()) {
         components = new ArrayList();
         iterator = allNodes.iterator();

         while(iterator.hasNext()) {
            D0.j_2 remaining = (D0.j_2)iterator.next();
            // Nodes that still have dependents but depend on nothing are left out of the message.
            if (!remaining.c.isEmpty() && !remaining.b.isEmpty()) {
               components.add(remaining.a);
            }
         }

         StringBuilder message = new StringBuilder();
         message.append("Dependency cycle detected: ");
         message.append(Arrays.toString(components.toArray()));
         throw new components.ComponentException(message.toString());
      }
   }
}
