/*
 * Keeps the state of a type check: a queue and a set of BitmapCacheMarker supertypes, created
 * lazily, plus a depth counter. Subclasses supply flexible-type bounds, the type-system context
 * and the supertype policy for each type. Each SupertypesPolicy object maps a type through the
 * state's typeSystemContext.
 */
package max

import java.util.ArrayDeque

abstract class TypeCheckerState
{
  private var supertypesQueue: ArrayDeque<BitmapCacheMarker>? = null
  private var supertypesSet: MutableSet<BitmapCacheMarker>? = null
  protected var depth = 0

  fun clear()
  {
    // The !! checks throw NullPointerException unless initialize has run first.
    supertypesQueue!!.clear()
    supertypesSet!!.clear()
  }

  fun initialize()
  {
    if (supertypesQueue == null)
    {
      // The queue starts with capacity 4 and is only created when still null, so repeated calls
      // keep the existing collections.
      supertypesQueue = ArrayDeque(4)
    }
    if (supertypesSet == null)
    {
      supertypesSet = SetFactory.DEFAULT.create()
    }
  }

  // Gives null, no answer, unless a subclass overrides it.
  protected open fun isSubtype(subType: KotlinType, superType: KotlinType): Boolean? = null

  protected abstract val isStubTypesEqualToAnything: Boolean

  protected abstract val isAllowedTypeVariable: Boolean

  abstract fun upperBoundIfFlexible(type: KotlinType): KotlinType

  protected abstract fun lowerBoundIfFlexible(type: KotlinType): KotlinType

  protected abstract val typeSystemContext: TypeMapper

  protected abstract fun prepareType(type: BitmapCacheMarker): SupertypesPolicy

  protected abstract class SupertypesPolicy
  {
    abstract fun transformType(state: TypeCheckerState, type: KotlinType): BitmapCacheMarker

    protected abstract class CustomSupertypes : SupertypesPolicy()

    object UpperIfFlexibleSupertypes : SupertypesPolicy()
    {
      override fun transformType(state: TypeCheckerState, type: KotlinType) = state.typeSystemContext.getUpperBound(type)
    }

    object LowerIfFlexibleSupertypes : SupertypesPolicy()
    {
      override fun transformType(state: TypeCheckerState, type: KotlinType) = state.typeSystemContext.getSubstitutedType(type)
    }

    object NoCustomSupertypes : SupertypesPolicy()
    {
      /**
       * Any call throws UnsupportedOperationException.
       */
      override fun transformType(state: TypeCheckerState, type: KotlinType) =
          throw UnsupportedOperationException("Should not be called")
    }
  }
}
